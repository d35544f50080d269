/*
 * Loads configuration for older screens. load splits the requested CommandTypes into the score
 * config and a list of UpdateTypes. When UpdateScore is present it fetches the exam config first,
 * then asks ConfigUpdateManager to refresh the rest. One result is posted to the main thread, and
 * it is true only when both parts succeed; a null listener makes the load fire-and-forget. The
 * other public methods wrap load for a single type, for all types, or for a class-list callback.
 */
package com.qualatec.cloudcampus.image.manager.loader;

import android.os.Handler;
import android.os.Looper;

import com.qualatec.cloudcampus.account.store.ClassListStore;
import com.qualatec.cloudcampus.config.ConfigUpdateListener;
import com.qualatec.cloudcampus.config.ConfigUpdateManager;
import com.qualatec.cloudcampus.core.config.cache.CourseConfigCache;
import com.qualatec.cloudcampus.model.UpdateClassReply;
import com.qualatec.cloudcampus.net.TwHttpRequestCallBack;
import com.qualatec.cloudcampus.net.request.GetExamConfigRequest;
import com.qualatec.cloudcampus.protocol.CommandType;
import com.qualatec.cloudcampus.protocol.ExamConfigList;
import com.qualatec.thrift.cloudcampus.UpdateType;

import org.apache.thrift.TBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

/**
 * 旧版页面的配置加载：班级、表现、通讯录配置由ConfigUpdateManager刷新，成绩科目配置单独请求。
 * 结果在主线程回调，true表示全部加载成功
 */
public class ConfigLoader {

    private static final ConfigLoader instance = new ConfigLoader();

    /**
     * Bound to the main Looper so listeners run on the UI thread, whichever thread the request or
     * refresh callback arrives on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ConfigLoader getInstance() {
        return instance;
    }

    public interface Listener<T> {
        void onResponse(T response);
    }

    /**
     * force为true时直接刷新，否则只刷新服务端有变化的配置
     */
    public void load(final Listener<Boolean> listener, final boolean force, List<CommandType> types) {
        final List<UpdateType> updateTypes = new ArrayList<UpdateType>();
        boolean loadScore = false;
        for (CommandType type : types) {
            if (type == CommandType.UpdateScore) {
                loadScore = true;
            } else {
                // Types are mapped by enum name, so every CommandType other than UpdateScore needs
                // an UpdateType constant with the same name, or valueOf throws
                // IllegalArgumentException.
                updateTypes.add(UpdateType.valueOf(type.name()));
            }
        }
        // Without UpdateScore the exam request is skipped; with UpdateScore alone, updateTypes
        // stays empty and refresh reports true as soon as the courses are stored.
        if (!loadScore) {
            refresh(updateTypes, force, listener);
            return;
        }
        new GetExamConfigRequest().toObservable().subscribe(new Action1<TBase>() {
            @Override
            public void call(TBase rsp) {
                // The response is cast to ExamConfigList, and its courses replace any list stored
                // earlier.
                CourseConfigCache.getInstance().setCourses(((ExamConfigList) rsp).getCourses());
                refresh(updateTypes, force, listener);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed exam request reports false, and the remaining types are never
                // refreshed.
                deliver(listener, false);
            }
        });
    }

    private void refresh(List<UpdateType> updateTypes, boolean force, final Listener<Boolean> listener) {
        // Nothing left to refresh counts as success.
        if (updateTypes.isEmpty()) {
            deliver(listener, true);
            return;
        }
        ConfigUpdateManager.getInstance().refreshConfigs(updateTypes, new ConfigUpdateListener() {
            @Override
            public void onRefresh() {
                deliver(listener, true);
            }

            @Override
            public void onCancel() {
                // A cancelled refresh is reported as failure.
                deliver(listener, false);
            }
        }, force);
    }

    private void deliver(final Listener<Boolean> listener, final boolean success) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(success);
            }
        });
    }

    public void update(CommandType type, boolean force, Listener<Boolean> listener) {
        // Arrays.asList wraps the single type in a fixed-size list.
        load(listener, force, Arrays.asList(type));
    }

    public void execute(CommandType type, boolean force, Listener<Boolean> listener) {
        update(type, force, listener);
    }

    /**
     * 加载旧版页面用到的全部配置
     */
    public void loadConfig(boolean force) {
        // values() includes UpdateScore, so this always requests the exam config too.
        load(null, force, Arrays.asList(CommandType.values()));
    }

    /**
     * 加载班级配置，成功时返回当前的班级列表
     */
    public void loadConfig(CommandType type, boolean force, final TwHttpRequestCallBack<UpdateClassReply> callback) {
        update(type, force, new Listener<Boolean>() {
            @Override
            public void onResponse(Boolean success) {
                if (success) {
                    // On success the reply carries the store's current class list, whichever type
                    // was requested.
                    callback.onSuccess(new UpdateClassReply(ClassListStore.getInstance().getClassList()));
                } else {
                    // Failure is reported with error code 0 and a fixed message.
                    callback.onError(0, "配置项加载失败");
                }
            }
        });
    }

    /**
     * 推送通知配置有变化时刷新
     */
    public void updateConfig(List<CommandType> types) {
        // Always forced, so every listed config is refreshed without checking for server-side
        // changes.
        load(null, true, types);
    }
}
