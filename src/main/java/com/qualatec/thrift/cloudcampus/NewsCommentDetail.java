/*
 * Holds the details of one news comment as a Thrift struct with nine numbered fields, six required
 * and three optional, and converts it to and from Thrift protocols. The five primitive fields
 * track whether they are set with bits in one shared byte. The four object fields count as set
 * when they are non-null. Accessors, equals, hashCode, compareTo and both codecs all consult this
 * set-state. read and write choose between a tagged codec, which skips unknown fields and checks
 * required ones, and a positional tuple codec, which both sides must build from the same field
 * order; Java serialization goes through the same path using the compact protocol.
 */
package com.qualatec.thrift.cloudcampus;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

/**
 * 评论详情的数据结构
 */
public class NewsCommentDetail implements Serializable, Cloneable, Comparable<NewsCommentDetail>, TBase<NewsCommentDetail, NewsCommentDetail.Field>{
  /**
   * Struct name passed to writeStructBegin by the tagged codec; field data is keyed by numeric id,
   * not by this name.
   */
  private static final TStruct STRUCT_DESC = new TStruct("NewsCommentDetail");

  /**
   * Each descriptor pairs a field name with its wire type and numeric id. The id must match the
   * case labels in findByThriftId and in the tagged reader's switch, otherwise a peer's value
   * lands in the wrong field or is skipped.
   */
  private static final TField COMMENT_ID_FIELD_DESC = new TField("commentId", TType.I64, (short)1);
  private static final TField CREATOR_FIELD_DESC = new TField("creator", TType.STRUCT, (short)2);
  private static final TField COMMENT_TIME_FIELD_DESC = new TField("commentTime", TType.I64, (short)3);
  private static final TField CONTENT_FIELD_DESC = new TField("content", TType.STRING, (short)4);
  private static final TField PRAISE_COUNT_FIELD_DESC = new TField("praiseCount", TType.I64, (short)5);
  private static final TField IS_LIKED_FIELD_DESC = new TField("isLiked", TType.BOOL, (short)6);
  private static final TField ORIGIN_REF_COMMENT_FIELD_DESC = new TField("originRefComment", TType.STRUCT, (short)7);
  private static final TField REPLY_COUNT_FIELD_DESC = new TField("replyCount", TType.I64, (short)8);
  private static final TField COMMENT_LINK_FIELD_DESC = new TField("commentLink", TType.STRUCT, (short)9);

  /**
   * Maps the scheme class reported by a protocol to the factory for this struct's codec. read and
   * write look it up on every call, so it holds exactly one entry per supported scheme: the tagged
   * codec and the tuple codec.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new NewsCommentDetailStandardSchemeFactory());
    schemes.put(TupleScheme.class, new NewsCommentDetailTupleSchemeFactory());
  }

  /**
   * Fields are public, but assigning a primitive field directly does not touch its bit in
   * __isset_bitfield. Going through the setters keeps the value and its set flag together.
   */
  public long commentId; // required
  public UserChip creator; // required
  public long commentTime; // required
  public String content; // required
  public long praiseCount; // required
  public boolean isLiked; // required
  public NewsComment originRefComment; // optional
  /**
   * replyCount is the only optional primitive. Both codecs write it only when its bit is set, so a
   * value assigned to the field without setReplyCount or setReplyCountIsSet(true) is silently left
   * off the wire.
   */
  public long replyCount; // optional
  public LinkText commentLink; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum Field implements TFieldIdEnum {
    COMMENT_ID((short)1, "commentId"),
    CREATOR((short)2, "creator"),
    COMMENT_TIME((short)3, "commentTime"),
    CONTENT((short)4, "content"),
    PRAISE_COUNT((short)5, "praiseCount"),
    IS_LIKED((short)6, "isLiked"),
    ORIGIN_REF_COMMENT((short)7, "originRefComment"),
    REPLY_COUNT((short)8, "replyCount"),
    COMMENT_LINK((short)9, "commentLink");

    /**
     * Name-to-constant index, filled once when the enum class initializes by walking every
     * constant's getFieldName.
     */
    private static final Map<String, Field> byName = new HashMap<String, Field>();

    static {
      for (Field field : EnumSet.allOf(Field.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the Field constant that matches fieldId, or null if its not found.
     */
    public static Field findByThriftId(int fieldId) {
      // Lookup by wire id. Any id outside 1..9 returns null, and fieldForId passes that null on
      // unchanged.
      switch(fieldId) {
        case 1: // COMMENT_ID
          return COMMENT_ID;
        case 2: // CREATOR
          return CREATOR;
        case 3: // COMMENT_TIME
          return COMMENT_TIME;
        case 4: // CONTENT
          return CONTENT;
        case 5: // PRAISE_COUNT
          return PRAISE_COUNT;
        case 6: // IS_LIKED
          return IS_LIKED;
        case 7: // ORIGIN_REF_COMMENT
          return ORIGIN_REF_COMMENT;
        case 8: // REPLY_COUNT
          return REPLY_COUNT;
        case 9: // COMMENT_LINK
          return COMMENT_LINK;
        default:
          return null;
      }
    }

    /**
     * Find the Field constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static Field findByThriftIdOrThrow(int fieldId) {
      // Same lookup as findByThriftId, but turns a null result into IllegalArgumentException, e.g.
      // id 10 gives "Field 10 doesn't exist!".
      Field fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the Field constant that matches name, or null if its not found.
     */
    public static Field findByName(String name) {
      // Exact, case-sensitive match on the Thrift field name, e.g. "commentId"; a name such as
      // "CommentId" or an unknown name returns null.
      return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    /**
     * Each constant stores the wire id and name that the descriptors above also carry; the two
     * must stay equal.
     */
    Field(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __COMMENTID_ISSET_ID = 0;
  private static final int __COMMENTTIME_ISSET_ID = 1;
  private static final int __PRAISECOUNT_ISSET_ID = 2;
  private static final int __ISLIKED_ISSET_ID = 3;
  private static final int __REPLYCOUNT_ISSET_ID = 4;
  /**
   * Bits 0 to 4 of this byte are the set flags for commentId, commentTime, praiseCount, isLiked
   * and replyCount. For example, after the six-argument constructor bits 0 to 3 are on, giving
   * 1+2+4+8 = 15. A byte has room for eight flags, so at most three more primitive fields fit
   * before this field must widen.
   */
  private byte __isset_bitfield = 0;
  private static final Field[] optionals = new Field[]{Field.ORIGIN_REF_COMMENT,Field.REPLY_COUNT,Field.COMMENT_LINK};
  /**
   * Per-field requirement and type metadata, keyed by Field in declaration order and wrapped
   * read-only so callers cannot alter it.
   */
  public static final Map<Field, FieldMetaData> metaDataMap;

  static {
    Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
    tmpMap.put(Field.COMMENT_ID, new FieldMetaData("commentId", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(Field.CREATOR, new FieldMetaData("creator", TFieldRequirementType.REQUIRED, 
        new StructMetaData(TType.STRUCT, UserChip.class)));
    tmpMap.put(Field.COMMENT_TIME, new FieldMetaData("commentTime", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(Field.CONTENT, new FieldMetaData("content", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(Field.PRAISE_COUNT, new FieldMetaData("praiseCount", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(Field.IS_LIKED, new FieldMetaData("isLiked", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(Field.ORIGIN_REF_COMMENT, new FieldMetaData("originRefComment", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(TType.STRUCT, NewsComment.class)));
    tmpMap.put(Field.REPLY_COUNT, new FieldMetaData("replyCount", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(Field.COMMENT_LINK, new FieldMetaData("commentLink", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(TType.STRUCT, LinkText.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map under this class in FieldMetaData's shared registry, so code holding only
    // the class can look up its field metadata.
    FieldMetaData.addStructMetaDataMap(NewsCommentDetail.class, metaDataMap);
  }

  /**
   * Leaves every set bit at zero and every object field null. validate, and so the tagged write,
   * throws until creator and content are assigned.
   */
  public NewsCommentDetail() {
  }

  /**
   * Sets all six required fields and turns on the four primitive set bits. creator and content
   * count as set only if the arguments are non-null; a null argument leaves them unset, and
   * validate throws later. The optional fields stay unset.
   */
  public NewsCommentDetail(
    long commentId,
    UserChip creator,
    long commentTime,
    String content,
    long praiseCount,
    boolean isLiked)
  {
    this();
    this.commentId = commentId;
    setCommentIdIsSet(true);
    this.creator = creator;
    this.commentTime = commentTime;
    setCommentTimeIsSet(true);
    this.content = content;
    this.praiseCount = praiseCount;
    setPraiseCountIsSet(true);
    this.isLiked = isLiked;
    setIsLikedIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public NewsCommentDetail(NewsCommentDetail other) {
    // Copies the whole bit byte first, so each primitive field keeps its set flag exactly as in
    // the source, including an unset replyCount that still holds an old value.
    __isset_bitfield = other.__isset_bitfield;
    this.commentId = other.commentId;
    if (other.isSetCreator()) {
      // Nested structs are rebuilt through their copy constructors so the copy shares no mutable
      // object with the source; content is a String and can be shared as is.
      this.creator = new UserChip(other.creator);
    }
    this.commentTime = other.commentTime;
    if (other.isSetContent()) {
      this.content = other.content;
    }
    this.praiseCount = other.praiseCount;
    this.isLiked = other.isLiked;
    if (other.isSetOriginRefComment()) {
      this.originRefComment = new NewsComment(other.originRefComment);
    }
    this.replyCount = other.replyCount;
    if (other.isSetCommentLink()) {
      this.commentLink = new LinkText(other.commentLink);
    }
  }

  /**
   * Same as the copy constructor; it satisfies the interface's deepCopy contract.
   */
  public NewsCommentDetail deepCopy() {
    return new NewsCommentDetail(this);
  }

  /**
   * Returns the object to the default-constructor state: all bits cleared, primitives zeroed,
   * objects null.
   */
  @Override
  public void clear() {
    setCommentIdIsSet(false);
    this.commentId = 0;
    this.creator = null;
    setCommentTimeIsSet(false);
    this.commentTime = 0;
    this.content = null;
    setPraiseCountIsSet(false);
    this.praiseCount = 0;
    setIsLikedIsSet(false);
    this.isLiked = false;
    this.originRefComment = null;
    setReplyCountIsSet(false);
    this.replyCount = 0;
    this.commentLink = null;
  }

  public long getCommentId() {
    return this.commentId;
  }

  /**
   * Setters return this so calls can be chained, e.g. new
   * NewsCommentDetail().setCommentId(7).setCommentTime(t).
   */
  public NewsCommentDetail setCommentId(long commentId) {
    this.commentId = commentId;
    setCommentIdIsSet(true);
    return this;
  }

  /**
   * Clears only the flag. The stored value stays in place, and getCommentId keeps returning it.
   */
  public void unsetCommentId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __COMMENTID_ISSET_ID);
  }

  /** Returns true if field commentId is set (has been assigned a value) and false otherwise */
  public boolean isSetCommentId() {
    return EncodingUtils.testBit(__isset_bitfield, __COMMENTID_ISSET_ID);
  }

  public void setCommentIdIsSet(boolean value) {
    // Writes bit 0 on or off and leaves the other four flags unchanged.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __COMMENTID_ISSET_ID, value);
  }

  public UserChip getCreator() {
    return this.creator;
  }

  /**
   * 创建者（发出评论的人）
   */
  public NewsCommentDetail setCreator(UserChip creator) {
    this.creator = creator;
    return this;
  }

  /**
   * For object fields, being unset and holding null are the same state.
   */
  public void unsetCreator() {
    this.creator = null;
  }

  /** Returns true if field creator is set (has been assigned a value) and false otherwise */
  public boolean isSetCreator() {
    return this.creator != null;
  }

  /**
   * Passing true does nothing here: an object field becomes set only when a non-null value is
   * assigned.
   */
  public void setCreatorIsSet(boolean value) {
    if (!value) {
      this.creator = null;
    }
  }

  public long getCommentTime() {
    return this.commentTime;
  }

  public NewsCommentDetail setCommentTime(long commentTime) {
    this.commentTime = commentTime;
    setCommentTimeIsSet(true);
    return this;
  }

  public void unsetCommentTime() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __COMMENTTIME_ISSET_ID);
  }

  /** Returns true if field commentTime is set (has been assigned a value) and false otherwise */
  public boolean isSetCommentTime() {
    return EncodingUtils.testBit(__isset_bitfield, __COMMENTTIME_ISSET_ID);
  }

  public void setCommentTimeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __COMMENTTIME_ISSET_ID, value);
  }

  public String getContent() {
    return this.content;
  }

  /**
   * 评论的基本文字信息
   */
  public NewsCommentDetail setContent(String content) {
    this.content = content;
    return this;
  }

  public void unsetContent() {
    this.content = null;
  }

  /** Returns true if field content is set (has been assigned a value) and false otherwise */
  public boolean isSetContent() {
    return this.content != null;
  }

  public void setContentIsSet(boolean value) {
    if (!value) {
      this.content = null;
    }
  }

  public long getPraiseCount() {
    return this.praiseCount;
  }

  /**
   * 赞的次数
   */
  public NewsCommentDetail setPraiseCount(long praiseCount) {
    this.praiseCount = praiseCount;
    setPraiseCountIsSet(true);
    return this;
  }

  /**
   * Like the other primitive unset methods, this leaves the count in place and only hides it from
   * isSetPraiseCount and compareTo.
   */
  public void unsetPraiseCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PRAISECOUNT_ISSET_ID);
  }

  /** Returns true if field praiseCount is set (has been assigned a value) and false otherwise */
  public boolean isSetPraiseCount() {
    return EncodingUtils.testBit(__isset_bitfield, __PRAISECOUNT_ISSET_ID);
  }

  public void setPraiseCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PRAISECOUNT_ISSET_ID, value);
  }

  public boolean isIsLiked() {
    return this.isLiked;
  }

  /**
   * 标识该评论是否已点赞
   */
  public NewsCommentDetail setIsLiked(boolean isLiked) {
    this.isLiked = isLiked;
    setIsLikedIsSet(true);
    return this;
  }

  public void unsetIsLiked() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ISLIKED_ISSET_ID);
  }

  /** Returns true if field isLiked is set (has been assigned a value) and false otherwise */
  public boolean isSetIsLiked() {
    return EncodingUtils.testBit(__isset_bitfield, __ISLIKED_ISSET_ID);
  }

  public void setIsLikedIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ISLIKED_ISSET_ID, value);
  }

  public NewsComment getOriginRefComment() {
    return this.originRefComment;
  }

  /**
   * 原文评论对象
   */
  public NewsCommentDetail setOriginRefComment(NewsComment originRefComment) {
    this.originRefComment = originRefComment;
    return this;
  }

  public void unsetOriginRefComment() {
    this.originRefComment = null;
  }

  /** Returns true if field originRefComment is set (has been assigned a value) and false otherwise */
  public boolean isSetOriginRefComment() {
    return this.originRefComment != null;
  }

  public void setOriginRefCommentIsSet(boolean value) {
    if (!value) {
      this.originRefComment = null;
    }
  }

  public long getReplyCount() {
    return this.replyCount;
  }

  /**
   * 回复的总数
   */
  public NewsCommentDetail setReplyCount(long replyCount) {
    this.replyCount = replyCount;
    setReplyCountIsSet(true);
    return this;
  }

  /**
   * After this call, both codecs omit replyCount, and equals ignores it unless the other struct
   * has it set.
   */
  public void unsetReplyCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __REPLYCOUNT_ISSET_ID);
  }

  /** Returns true if field replyCount is set (has been assigned a value) and false otherwise */
  public boolean isSetReplyCount() {
    return EncodingUtils.testBit(__isset_bitfield, __REPLYCOUNT_ISSET_ID);
  }

  public void setReplyCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __REPLYCOUNT_ISSET_ID, value);
  }

  public LinkText getCommentLink() {
    return this.commentLink;
  }

  /**
   * 评论的跳转链接
   */
  public NewsCommentDetail setCommentLink(LinkText commentLink) {
    this.commentLink = commentLink;
    return this;
  }

  public void unsetCommentLink() {
    this.commentLink = null;
  }

  /** Returns true if field commentLink is set (has been assigned a value) and false otherwise */
  public boolean isSetCommentLink() {
    return this.commentLink != null;
  }

  public void setCommentLinkIsSet(boolean value) {
    if (!value) {
      this.commentLink = null;
    }
  }

  /**
   * Generic setter. A null value means unset. Otherwise the value is cast to the field's boxed
   * type and unboxed; a value of the wrong type throws ClassCastException.
   */
  @Override
  public void setFieldValue(Field field, Object value) {
    switch (field) {
    case COMMENT_ID:
      if (value == null) {
        unsetCommentId();
      } else {
        setCommentId((Long)value);
      }
      break;

    case CREATOR:
      if (value == null) {
        unsetCreator();
      } else {
        setCreator((UserChip)value);
      }
      break;

    case COMMENT_TIME:
      if (value == null) {
        unsetCommentTime();
      } else {
        setCommentTime((Long)value);
      }
      break;

    case CONTENT:
      if (value == null) {
        unsetContent();
      } else {
        setContent((String)value);
      }
      break;

    case PRAISE_COUNT:
      if (value == null) {
        unsetPraiseCount();
      } else {
        setPraiseCount((Long)value);
      }
      break;

    case IS_LIKED:
      if (value == null) {
        unsetIsLiked();
      } else {
        setIsLiked((Boolean)value);
      }
      break;

    case ORIGIN_REF_COMMENT:
      if (value == null) {
        unsetOriginRefComment();
      } else {
        setOriginRefComment((NewsComment)value);
      }
      break;

    case REPLY_COUNT:
      if (value == null) {
        unsetReplyCount();
      } else {
        setReplyCount((Long)value);
      }
      break;

    case COMMENT_LINK:
      if (value == null) {
        unsetCommentLink();
      } else {
        setCommentLink((LinkText)value);
      }
      break;

    }
  }

  /**
   * Primitive fields are boxed whether or not they are set, so an unset commentId comes back as 0
   * rather than null; check isSet to tell the two apart.
   */
  @Override
  public Object getFieldValue(Field field) {
    switch (field) {
    case COMMENT_ID:
      return Long.valueOf(getCommentId());

    case CREATOR:
      return getCreator();

    case COMMENT_TIME:
      return Long.valueOf(getCommentTime());

    case CONTENT:
      return getContent();

    case PRAISE_COUNT:
      return Long.valueOf(getPraiseCount());

    case IS_LIKED:
      return Boolean.valueOf(isIsLiked());

    case ORIGIN_REF_COMMENT:
      return getOriginRefComment();

    case REPLY_COUNT:
      return Long.valueOf(getReplyCount());

    case COMMENT_LINK:
      return getCommentLink();

    }
    // Reached only if a Field constant has no case above. A null field already throws
    // NullPointerException at the switch.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  @Override
  public boolean isSet(Field field) {
    // Unlike getFieldValue and setFieldValue, a null field is rejected here with
    // IllegalArgumentException before the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case COMMENT_ID:
      return isSetCommentId();
    case CREATOR:
      return isSetCreator();
    case COMMENT_TIME:
      return isSetCommentTime();
    case CONTENT:
      return isSetContent();
    case PRAISE_COUNT:
      return isSetPraiseCount();
    case IS_LIKED:
      return isSetIsLiked();
    case ORIGIN_REF_COMMENT:
      return isSetOriginRefComment();
    case REPLY_COUNT:
      return isSetReplyCount();
    case COMMENT_LINK:
      return isSetCommentLink();
    }
    throw new IllegalStateException();
  }

  /**
   * Only another NewsCommentDetail can be equal; any other type, or null, gives false.
   */
  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof NewsCommentDetail)
      return this.equals((NewsCommentDetail)that);
    return false;
  }

  /**
   * Compares fields in id order and returns false at the first difference. A field that is absent
   * on both sides counts as equal; a field present on only one side does not.
   */
  public boolean equals(NewsCommentDetail that) {
    if (that == null)
      return false;

    // The presence flags for required primitives are constant true, so commentId, commentTime,
    // praiseCount and isLiked are compared by value even when their set bits differ.
    boolean this_present_commentId = true;
    boolean that_present_commentId = true;
    if (this_present_commentId || that_present_commentId) {
      if (!(this_present_commentId && that_present_commentId))
        return false;
      if (this.commentId != that.commentId)
        return false;
    }

    // creator is present only when non-null, so two structs whose creator is null on both sides
    // match here without calling equals.
    boolean this_present_creator = true && this.isSetCreator();
    boolean that_present_creator = true && that.isSetCreator();
    if (this_present_creator || that_present_creator) {
      if (!(this_present_creator && that_present_creator))
        return false;
      if (!this.creator.equals(that.creator))
        return false;
    }

    boolean this_present_commentTime = true;
    boolean that_present_commentTime = true;
    if (this_present_commentTime || that_present_commentTime) {
      if (!(this_present_commentTime && that_present_commentTime))
        return false;
      if (this.commentTime != that.commentTime)
        return false;
    }

    boolean this_present_content = true && this.isSetContent();
    boolean that_present_content = true && that.isSetContent();
    if (this_present_content || that_present_content) {
      if (!(this_present_content && that_present_content))
        return false;
      if (!this.content.equals(that.content))
        return false;
    }

    boolean this_present_praiseCount = true;
    boolean that_present_praiseCount = true;
    if (this_present_praiseCount || that_present_praiseCount) {
      if (!(this_present_praiseCount && that_present_praiseCount))
        return false;
      if (this.praiseCount != that.praiseCount)
        return false;
    }

    boolean this_present_isLiked = true;
    boolean that_present_isLiked = true;
    if (this_present_isLiked || that_present_isLiked) {
      if (!(this_present_isLiked && that_present_isLiked))
        return false;
      if (this.isLiked != that.isLiked)
        return false;
    }

    boolean this_present_originRefComment = true && this.isSetOriginRefComment();
    boolean that_present_originRefComment = true && that.isSetOriginRefComment();
    if (this_present_originRefComment || that_present_originRefComment) {
      if (!(this_present_originRefComment && that_present_originRefComment))
        return false;
      if (!this.originRefComment.equals(that.originRefComment))
        return false;
    }

    // replyCount is compared only when set on both sides. Two structs with replyCount unset but
    // different stored values are equal.
    boolean this_present_replyCount = true && this.isSetReplyCount();
    boolean that_present_replyCount = true && that.isSetReplyCount();
    if (this_present_replyCount || that_present_replyCount) {
      if (!(this_present_replyCount && that_present_replyCount))
        return false;
      if (this.replyCount != that.replyCount)
        return false;
    }

    boolean this_present_commentLink = true && this.isSetCommentLink();
    boolean that_present_commentLink = true && that.isSetCommentLink();
    if (this_present_commentLink || that_present_commentLink) {
      if (!(this_present_commentLink && that_present_commentLink))
        return false;
      if (!this.commentLink.equals(that.commentLink))
        return false;
    }

    return true;
  }

  /**
   * Builds a list of a presence flag plus the value for each field, then hashes that list. Fields
   * that equals skips as absent add only false, which keeps equal structs at equal hashes.
   */
  @Override
  public int hashCode() {
    List<Object> list = new ArrayList<Object>();

    // Required primitives always contribute their value, matching equals, which also compares them
    // without looking at their bits.
    boolean present_commentId = true;
    list.add(present_commentId);
    if (present_commentId)
      list.add(commentId);

    boolean present_creator = true && (isSetCreator());
    list.add(present_creator);
    if (present_creator)
      list.add(creator);

    boolean present_commentTime = true;
    list.add(present_commentTime);
    if (present_commentTime)
      list.add(commentTime);

    boolean present_content = true && (isSetContent());
    list.add(present_content);
    if (present_content)
      list.add(content);

    boolean present_praiseCount = true;
    list.add(present_praiseCount);
    if (present_praiseCount)
      list.add(praiseCount);

    boolean present_isLiked = true;
    list.add(present_isLiked);
    if (present_isLiked)
      list.add(isLiked);

    boolean present_originRefComment = true && (isSetOriginRefComment());
    list.add(present_originRefComment);
    if (present_originRefComment)
      list.add(originRefComment);

    boolean present_replyCount = true && (isSetReplyCount());
    list.add(present_replyCount);
    if (present_replyCount)
      list.add(replyCount);

    boolean present_commentLink = true && (isSetCommentLink());
    list.add(present_commentLink);
    if (present_commentLink)
      list.add(commentLink);

    return list.hashCode();
  }

  /**
   * Orders by class name first, then field by field in id order. For each field, an unset field
   * sorts before a set one, and only set values are compared. Unlike equals, this also consults
   * the bits of required primitives. A null other throws NullPointerException.
   */
  @Override
  public int compareTo(NewsCommentDetail other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Boolean false sorts before true, so for example an object with commentId unset orders before
    // one with it set, whatever their values.
    lastComparison = Boolean.valueOf(isSetCommentId()).compareTo(other.isSetCommentId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCommentId()) {
      lastComparison = TBaseHelper.compareTo(this.commentId, other.commentId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCreator()).compareTo(other.isSetCreator());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCreator()) {
      lastComparison = TBaseHelper.compareTo(this.creator, other.creator);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCommentTime()).compareTo(other.isSetCommentTime());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCommentTime()) {
      lastComparison = TBaseHelper.compareTo(this.commentTime, other.commentTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetContent()).compareTo(other.isSetContent());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetContent()) {
      lastComparison = TBaseHelper.compareTo(this.content, other.content);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPraiseCount()).compareTo(other.isSetPraiseCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPraiseCount()) {
      lastComparison = TBaseHelper.compareTo(this.praiseCount, other.praiseCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIsLiked()).compareTo(other.isSetIsLiked());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIsLiked()) {
      lastComparison = TBaseHelper.compareTo(this.isLiked, other.isLiked);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetOriginRefComment()).compareTo(other.isSetOriginRefComment());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOriginRefComment()) {
      lastComparison = TBaseHelper.compareTo(this.originRefComment, other.originRefComment);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetReplyCount()).compareTo(other.isSetReplyCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetReplyCount()) {
      lastComparison = TBaseHelper.compareTo(this.replyCount, other.replyCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCommentLink()).compareTo(other.isSetCommentLink());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCommentLink()) {
      lastComparison = TBaseHelper.compareTo(this.commentLink, other.commentLink);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Returns null for an unknown id, as findByThriftId does.
   */
  public Field fieldForId(int fieldId) {
    return Field.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // Dispatches on the protocol's scheme class to either the tagged or the tuple codec, which
    // fills this object in place.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    // Both codecs read field values directly. The tagged codec calls validate first; the tuple
    // codec does not.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  /**
   * Prints the six required fields unconditionally, including defaults such as 0 for an unset
   * commentId, and prints an optional field only when it is set. The first flag goes false after
   * commentId, so each later field is preceded by ", ".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("NewsCommentDetail(");
    boolean first = true;

    sb.append("commentId:");
    sb.append(this.commentId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("creator:");
    if (this.creator == null) {
      sb.append("null");
    } else {
      sb.append(this.creator);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("commentTime:");
    sb.append(this.commentTime);
    first = false;
    if (!first) sb.append(", ");
    sb.append("content:");
    if (this.content == null) {
      sb.append("null");
    } else {
      sb.append(this.content);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("praiseCount:");
    sb.append(this.praiseCount);
    first = false;
    if (!first) sb.append(", ");
    sb.append("isLiked:");
    sb.append(this.isLiked);
    first = false;
    if (isSetOriginRefComment()) {
      if (!first) sb.append(", ");
      sb.append("originRefComment:");
      if (this.originRefComment == null) {
        sb.append("null");
      } else {
        sb.append(this.originRefComment);
      }
      first = false;
    }
    if (isSetReplyCount()) {
      if (!first) sb.append(", ");
      sb.append("replyCount:");
      sb.append(this.replyCount);
      first = false;
    }
    if (isSetCommentLink()) {
      if (!first) sb.append(", ");
      sb.append("commentLink:");
      if (this.commentLink == null) {
        sb.append("null");
      } else {
        sb.append(this.commentLink);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only the object-typed required fields, creator and content, are checked here: a primitive
   * always holds some value, so its absence is detected in the tagged reader instead. Nested
   * structs that are present are then validated recursively.
   */
  public void validate() throws TException {
    // check for required fields
    if (creator == null) {
      throw new TProtocolException("Required field 'creator' was not present! Struct: " + toString());
    }
    if (content == null) {
      throw new TProtocolException("Required field 'content' was not present! Struct: " + toString());
    }
    // check for sub-struct validity
    if (creator != null) {
      creator.validate();
    }
    if (originRefComment != null) {
      originRefComment.validate();
    }
    if (commentLink != null) {
      commentLink.validate();
    }
  }

  /**
   * Java serialization writes this struct through the compact protocol rather than the default
   * field-by-field format; Thrift errors are rethrown as IOException.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // Java serialization does not run the default constructor, so reset the isset flags here.
      __isset_bitfield = 0;
      // read fills the fields in place, so the set bits must start cleared, or stale bits could
      // hide a missing required primitive.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Each call builds a fresh scheme instance; the scheme itself holds no state.
   */
  private static class NewsCommentDetailStandardSchemeFactory implements SchemeFactory {
    public NewsCommentDetailStandardScheme getScheme() {
      return new NewsCommentDetailStandardScheme();
    }
  }

  private static class NewsCommentDetailStandardScheme extends StandardScheme<NewsCommentDetail> {

    /**
     * Reads tagged fields until the STOP marker, in any order. An id with an unexpected wire type,
     * or an unknown id, is skipped, so data from a peer with more fields still decodes. Fields
     * absent from the input keep whatever the struct already held.
     */
    public void read(TProtocol iprot, NewsCommentDetail struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // COMMENT_ID
            if (schemeField.type == TType.I64) {
              struct.commentId = iprot.readI64();
              // Setting the bit here is what lets the check after the loop see that commentId
              // arrived.
              struct.setCommentIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // CREATOR
            if (schemeField.type == TType.STRUCT) {
              // A fresh nested object is created for each occurrence, so a repeated field id
              // replaces the earlier value rather than merging into it.
              struct.creator = new UserChip();
              struct.creator.read(iprot);
              // This call is a no-op for object fields: creator is already non-null, which is what
              // marks it as set.
              struct.setCreatorIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // COMMENT_TIME
            if (schemeField.type == TType.I64) {
              struct.commentTime = iprot.readI64();
              struct.setCommentTimeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // CONTENT
            if (schemeField.type == TType.STRING) {
              struct.content = iprot.readString();
              struct.setContentIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // PRAISE_COUNT
            if (schemeField.type == TType.I64) {
              struct.praiseCount = iprot.readI64();
              struct.setPraiseCountIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // IS_LIKED
            if (schemeField.type == TType.BOOL) {
              struct.isLiked = iprot.readBool();
              struct.setIsLikedIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // ORIGIN_REF_COMMENT
            if (schemeField.type == TType.STRUCT) {
              struct.originRefComment = new NewsComment();
              struct.originRefComment.read(iprot);
              struct.setOriginRefCommentIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // REPLY_COUNT
            if (schemeField.type == TType.I64) {
              struct.replyCount = iprot.readI64();
              struct.setReplyCountIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // COMMENT_LINK
            if (schemeField.type == TType.STRUCT) {
              struct.commentLink = new LinkText();
              struct.commentLink.read(iprot);
              struct.setCommentLinkIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Unknown ids are consumed by type so the stream stays aligned for the next field
            // header.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      if (!struct.isSetCommentId()) {
        throw new TProtocolException("Required field 'commentId' was not found in serialized data! Struct: " + toString());
      }
      if (!struct.isSetCommentTime()) {
        throw new TProtocolException("Required field 'commentTime' was not found in serialized data! Struct: " + toString());
      }
      if (!struct.isSetPraiseCount()) {
        throw new TProtocolException("Required field 'praiseCount' was not found in serialized data! Struct: " + toString());
      }
      if (!struct.isSetIsLiked()) {
        throw new TProtocolException("Required field 'isLiked' was not found in serialized data! Struct: " + toString());
      }
      // Runs last, after the primitive checks, to reject a missing creator or content and to
      // validate the nested structs.
      struct.validate();
    }

    public void write(TProtocol oprot, NewsCommentDetail struct) throws TException {
      // Validation comes first, so a struct missing creator or content throws before any bytes are
      // written.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Required primitives are written unconditionally, even if their set bits are off, so an
      // unset commentId goes out as its stored value.
      oprot.writeFieldBegin(COMMENT_ID_FIELD_DESC);
      oprot.writeI64(struct.commentId);
      oprot.writeFieldEnd();
      if (struct.creator != null) {
        oprot.writeFieldBegin(CREATOR_FIELD_DESC);
        struct.creator.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(COMMENT_TIME_FIELD_DESC);
      oprot.writeI64(struct.commentTime);
      oprot.writeFieldEnd();
      if (struct.content != null) {
        oprot.writeFieldBegin(CONTENT_FIELD_DESC);
        oprot.writeString(struct.content);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(PRAISE_COUNT_FIELD_DESC);
      oprot.writeI64(struct.praiseCount);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(IS_LIKED_FIELD_DESC);
      oprot.writeBool(struct.isLiked);
      oprot.writeFieldEnd();
      if (struct.originRefComment != null) {
        if (struct.isSetOriginRefComment()) {
          oprot.writeFieldBegin(ORIGIN_REF_COMMENT_FIELD_DESC);
          struct.originRefComment.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      // This optional primitive is written only when its bit is set; its value alone does not
      // decide.
      if (struct.isSetReplyCount()) {
        oprot.writeFieldBegin(REPLY_COUNT_FIELD_DESC);
        oprot.writeI64(struct.replyCount);
        oprot.writeFieldEnd();
      }
      if (struct.commentLink != null) {
        if (struct.isSetCommentLink()) {
          oprot.writeFieldBegin(COMMENT_LINK_FIELD_DESC);
          struct.commentLink.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      // The STOP marker ends the reader's loop; without it the reader would take the next bytes as
      // another field header.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class NewsCommentDetailTupleSchemeFactory implements SchemeFactory {
    public NewsCommentDetailTupleScheme getScheme() {
      return new NewsCommentDetailTupleScheme();
    }
  }

  /**
   * Writes fields in a fixed order with no ids or type tags, so reader and writer must have the
   * same field list. Required fields are never skipped, and the optional ones are announced by a
   * bit set. The output is smaller than the tagged form but cannot carry unknown fields.
   */
  private static class NewsCommentDetailTupleScheme extends TupleScheme<NewsCommentDetail> {

    @Override
    public void write(TProtocol prot, NewsCommentDetail struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeI64(struct.commentId);
      // validate is not called on this path and creator is dereferenced directly, so creator must
      // be non-null before writing.
      struct.creator.write(oprot);
      oprot.writeI64(struct.commentTime);
      oprot.writeString(struct.content);
      oprot.writeI64(struct.praiseCount);
      oprot.writeBool(struct.isLiked);
      // Bit i marks whether the i-th optional field follows: 0 for originRefComment, 1 for
      // replyCount, 2 for commentLink. For example, with the first two set and commentLink null,
      // bits 0 and 1 are on, so the set has value 3.
      BitSet optionals = new BitSet();
      if (struct.isSetOriginRefComment()) {
        optionals.set(0);
      }
      if (struct.isSetReplyCount()) {
        optionals.set(1);
      }
      if (struct.isSetCommentLink()) {
        optionals.set(2);
      }
      // Writes exactly three bits. The reader must request the same count, or the values that
      // follow go out of alignment.
      oprot.writeBitSet(optionals, 3);
      // Optional values follow the bit set in the same order as their bits; the reader consumes
      // them in that order.
      if (struct.isSetOriginRefComment()) {
        struct.originRefComment.write(oprot);
      }
      if (struct.isSetReplyCount()) {
        oprot.writeI64(struct.replyCount);
      }
      if (struct.isSetCommentLink()) {
        struct.commentLink.write(oprot);
      }
    }

    @Override
    public void read(TProtocol prot, NewsCommentDetail struct) throws TException {
      // Mirrors the write order exactly. Since every required field is read positionally, nothing
      // is checked for absence, and validate is not run.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      struct.commentId = iprot.readI64();
      struct.setCommentIdIsSet(true);
      struct.creator = new UserChip();
      struct.creator.read(iprot);
      struct.setCreatorIsSet(true);
      struct.commentTime = iprot.readI64();
      struct.setCommentTimeIsSet(true);
      struct.content = iprot.readString();
      struct.setContentIsSet(true);
      struct.praiseCount = iprot.readI64();
      struct.setPraiseCountIsSet(true);
      struct.isLiked = iprot.readBool();
      struct.setIsLikedIsSet(true);
      // Reads the same three-bit mask the writer produced. Each set bit means the matching
      // optional value is next in the stream.
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        struct.originRefComment = new NewsComment();
        struct.originRefComment.read(iprot);
        struct.setOriginRefCommentIsSet(true);
      }
      if (incoming.get(1)) {
        struct.replyCount = iprot.readI64();
        struct.setReplyCountIsSet(true);
      }
      if (incoming.get(2)) {
        struct.commentLink = new LinkText();
        struct.commentLink.read(iprot);
        struct.setCommentLinkIsSet(true);
      }
    }
  }

}
