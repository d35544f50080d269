/*
 * Loads one homework's checked pages and lists their titles in a ListView. Tapping a title fetches
 * that page by its markId and puts the returned comment into resultView. papers and the adapter's
 * titles are filled in the same order, so one list position indexes both. A successful detail load
 * sets RESULT_OK for the caller.
 */
package com.qualatec.cloudcampus.module.homeworkCheck.homeworkDetail;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatec.appframework.utils.ToastUtils;
import com.qualatec.cloudcampus.R;
import com.qualatec.cloudcampus.net.CloudRequestManager;
import com.qualatec.cloudcampus.ui.base.TitleActivity;
import com.qualatec.thrift.homeworkcheck.GetHomeworkDetailRsp;
import com.qualatec.thrift.homeworkcheck.GetPaperRsp;
import com.qualatec.thrift.homeworkcheck.Paper;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 一次作业检查的详情：列出批改过的每一页作业，点一页显示它的批改结果。
 * 作业id来自"homeworkId"；看过详情后以RESULT_OK返回，检查记录随之刷新状态。
 */
public class HomeworkCheckDetailActivity extends TitleActivity {
    /**
     * Read from the intent in onInitData, with 0 when missing. It must be set before onInitView
     * sends the detail request.
     */
    private long homeworkId;
    /**
     * Kept parallel to the adapter's titles: papers.get(i) is the page shown at row i.
     */
    private final List<Paper> papers = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView resultView;

    @Override
    protected void onInitTitle() {
        setTitleID(R.string.homework_check_detail);
        setBackBtn();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_homework_check_detail;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        homeworkId = getIntent().getLongExtra("homeworkId", 0);
    }

    @Override
    public void onInitView() {
        resultView = (TextView) findViewById(R.id.homework_check_detail_result);
        ListView listView = (ListView) findViewById(R.id.homework_check_detail_list);
        // The adapter gets its own mutable list, since the clear and add calls below modify it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on papers and the adapter rows having the same size and order, so a row
                // position maps straight to its Paper.
                loadPaper(papers.get(position).markId);
            }
        });
        CloudRequestManager.getInstance().fetchHomeworkDetail(homeworkId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetHomeworkDetailRsp>() {
                    @Override
                    public void call(GetHomeworkDetailRsp rsp) {
                        // Both lists are cleared together to keep positions aligned. A null
                        // paperList leaves both empty.
                        papers.clear();
                        adapter.clear();
                        if (rsp.paperList != null) {
                            papers.addAll(rsp.paperList);
                            // Titles are added in the same order as papers, one per page.
                            for (Paper paper : rsp.paperList) {
                                adapter.add(paper.title);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // RESULT_OK is set only after a successful detail load. A failed request
                        // leaves the activity's default result, RESULT_CANCELED.
                        setResult(RESULT_OK);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showError(throwable.getMessage());
                    }
                });
    }

    /**
     * Each tap replaces the text of resultView. The comment from whichever request completes last
     * is the one that stays.
     */
    private void loadPaper(long markId) {
        CloudRequestManager.getInstance().fetchPaper(markId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetPaperRsp>() {
                    @Override
                    public void call(GetPaperRsp rsp) {
                        resultView.setText(rsp.comment);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showError(throwable.getMessage());
                    }
                });
    }
}
