/*
 * Caches Q&A questions as ORMLite rows with generated ids, each tagged with the caller's type and
 * topicId.
 */
package com.qualatec.cloudcampus.data.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.thrift.qa.Question;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "QuestionBean")
public class QuestionBean {

    public QuestionBean() {

    }

    /**
     * Generated per insert, so storing the same question again adds a new row.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    public long id;

    @DatabaseField(columnName = "topicId")
    public long topicId;

    @DatabaseField(columnName = "type")
    public int type;


    @DatabaseField(columnName = "question", dataType = DataType.SERIALIZABLE)
    public Question question;

    /**
     * Null questions are skipped; the rest keep their order and all get the same type and topicId.
     * For [q1, null, q2] the result holds two beans.
     */
    public static List<QuestionBean> makeBeanList(List<Question> questionList, int type, long topicId) {

        List<QuestionBean> questionBeanList = new ArrayList<>();

        if (StringUtils.isNotEmpty(questionList)) {
            for (final Question question : questionList) {
                if (question != null) {
                    QuestionBean questionBean = new QuestionBean();
                    questionBean.question = question;
                    questionBean.type = type;
                    questionBean.topicId = topicId;
                    questionBeanList.add(questionBean);
                }
            }
        }
        return questionBeanList;
    }
}
