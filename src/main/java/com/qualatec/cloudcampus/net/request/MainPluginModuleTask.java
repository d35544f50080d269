/*
 * Requests the main page's plugin modules. serialize ignores its inputs and encodes an empty
 * GetMainPluginModuleListReq; results parse as GetMainPluginModuleListRsp and are valid when
 * non-null, and the request is marked unencrypted. getDefaultResponse builds a sample response of
 * three modules with four plugins each, sets a page address, then blocks the calling thread for
 * about 50 ms before returning it.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.common.CmdType;
import com.qualatec.thrift.plugin.Count;
import com.qualatec.thrift.plugin.CountType;
import com.qualatec.thrift.plugin.CourseModule;
import com.qualatec.thrift.plugin.GetMainPluginModuleListReq;
import com.qualatec.thrift.plugin.GetMainPluginModuleListRsp;
import com.qualatec.thrift.plugin.Plugin;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

public class MainPluginModuleTask extends BaseRequest {

    public MainPluginModuleTask(Object... inputs) {
        super(inputs);
    }

    @Override
    public CmdType getCmdId() {
        return CmdType.Cmd_End;
    }

    @Override
    public String getRequestName() {
        return GetMainPluginModuleListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... data) {
        GetMainPluginModuleListReq req = new GetMainPluginModuleListReq();
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass() {
        return GetMainPluginModuleListRsp.class;
    }

    @Override
    public boolean isValid(TBase object) {
        return object != null;
    }

    @Override
    public boolean isEncrypted() {
        return false;
    }

    @Override
    public TBase getDefaultResponse(){
        GetMainPluginModuleListRsp defaultRsp = new GetMainPluginModuleListRsp();
        List<CourseModule> modules = new ArrayList<>();
        // Builds three modules; index 0 becomes the top module with type top, and indexes 1 and 2
        // get a title with their index appended, so i = 2 yields a title ending in 2.
        for (int i = 0; i < 3; i++) {
            CourseModule module = new CourseModule();
            if (i == 0){
                module.setType("top");
                module.setTitle("顶部插件");
            }else{
                module.setTitle("测试模块"+i);
            }
            List<Plugin> plugins = new ArrayList<>();
            // Every module gets four plugins, twelve in total; which kind is built depends on the
            // module index and, outside the top module, on the plugin index.
            for (int j = 0; j < 4; j++) {
                if (i == 0) {//顶部插件
                    Plugin plugin = new Plugin();
                    plugin.setTitle("top插件" + j);
                    plugin.setKey("main.homework");
                    plugin.setContent("哈哈哈哈");
                    plugin.setNewKey("homework");
                    plugin.setJumpUrl("yxy://homework");
                    plugins.add(plugin);

                    // The plugin is already in the list before its Count is set; this still works
                    // because the list holds a reference to the same object. Every top plugin gets
                    // a dot-type count keyed like the plugin itself.
                    Count count = new Count();
                    count.setKey("main.homework");
                    count.setNewKey("homework");
                    count.setType(CountType.CountType_Dot);
                    plugin.setCount(count);
                } else {
                    // In modules 1 and 2 the first plugin has an empty key and opens the
                    // conversation link, while plugins 1 to 3 share the main.notice key and the
                    // notice link.
                    if (j == 0){
                        Plugin plugin = new Plugin();
                        plugin.setTitle("测试聊天");
                        plugin.setContent("哈哈哈哈");
                        plugin.setKey("");
                        plugin.setNewKey("conversation");
                        plugin.setJumpUrl("yxy://mConversation");
                        plugins.add(plugin);
                    } else {
                        Plugin plugin = new Plugin();
                        plugin.setTitle("主页插件" + j);
                        plugin.setContent("哈哈哈哈");
                        plugin.setKey("main.notice");
                        plugin.setNewKey("notice");
                        plugin.setJumpUrl("yxy://notice");
                        plugins.add(plugin);
                    }
                }
            }
            module.setPluginList(plugins);
            modules.add(module);
        }
        defaultRsp.setModuleList(modules);
        defaultRsp.setUrl("http://www.baidu.com");

        // An interrupt during the pause prints the stack trace and keeps the interrupt flag set;
        // the default response is still returned.
        try {
            // The pause runs on whichever thread calls getDefaultResponse, delaying its result by
            // at least 50 ms.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }

        return defaultRsp;
    }
}
