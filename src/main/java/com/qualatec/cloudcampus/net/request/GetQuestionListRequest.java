/*
 * Requests the question list under one topic. serialize packs a type, a topic id and a
 * CommonPageContext cursor into GetQuestionListReq, the reply decodes into GetQuestionListRsp, and
 * any non-null reply is valid. The request is marked unencrypted. getDefaultResponse supplies a
 * locally built sample response with one topic and two questions.
 */
package com.qualatec.cloudcampus.net.request;

import com.qualatec.cloudcampus.net.api.BaseRequest;
import com.qualatec.cloudcampus.net.api.RequestEncoder;
import com.qualatec.thrift.cloudcampus.LinkText;
import com.qualatec.thrift.common.CommonPageContext;
import com.qualatec.thrift.qa.GetQuestionListReq;
import com.qualatec.thrift.qa.GetQuestionListRsp;
import com.qualatec.thrift.qa.Question;
import com.qualatec.thrift.qa.TopicDetail;
import com.qualatec.thrift.qa.UserInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.thrift.TBase;

/**
 * 获取话题下的问题列表
 */
public class GetQuestionListRequest extends BaseRequest
{
    public GetQuestionListRequest(Object... args)
    {
        super(args);
    }

    @Override
    public String getRequestName()
    {
        return GetQuestionListReq.class.getSimpleName();
    }

    @Override
    public ByteBuffer serialize(Object... args)
    {
        GetQuestionListReq req = new GetQuestionListReq();
        // Arguments are read by position and must be boxed as Integer, Long and CommonPageContext;
        // a wrong box type throws ClassCastException.
        req.setType((int) args[0]);
        req.setTopicId((long) args[1]);
        req.setContext((CommonPageContext) args[2]);
        return RequestEncoder.encode(req);
    }

    @Override
    public Class<? extends TBase> getResultClass()
    {
        return GetQuestionListRsp.class;
    }

    @Override
    public boolean isValid(TBase response)
    {
        return null == response ? false : true;
    }

    @Override
    public boolean isEncrypted()
    {
        return false;
    }

    /**
     * The sample is rebuilt on each call and ignores the request arguments. It holds topic 1234
     * with a title and summary, question 33 by user 88 with content, 10 likes and 4 answers, and
     * question 44 by user 99 with only its id and author set.
     */
    @Override
    public TBase getDefaultResponse()
    {
        GetQuestionListRsp rsp = new GetQuestionListRsp();

        TopicDetail topicDetail = new TopicDetail();
        topicDetail.setTopicId(1234);
        topicDetail.setTitle("测试1");
        topicDetail.setSummary(new LinkText("我来到你的城市\n走过你来时的路\n想象着没你的日子，我是怎样的孤独。。。"));
        rsp.setTopic(topicDetail);

        List<Question> questions = new ArrayList<Question>();
        Question question = new Question(33, new UserInfo(88, "demo_user", ""));
        question.content=new LinkText("我来到你的城市。\n走过你来说的路。。。");
        question.likeCount = 10;
        question.answerCount = 4;
        questions.add(question);

        question = new Question(44, new UserInfo(99, "weixin", ""));
        questions.add(question);

        rsp.setQuestionList(questions);

        return rsp;
    }
}
