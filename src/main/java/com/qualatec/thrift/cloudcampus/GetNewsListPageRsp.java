/*
 * Holds one page of a news-list response and moves it to and from Thrift protocols. The required
 * parts are a list of News items and a hasMore flag; the optional parts are a paging context, a
 * label list and a header tip. read and write pick a scheme from the static schemes map by the
 * class the protocol reports. The standard scheme writes tagged fields and reads them in any
 * order, skipping ids it does not know; the tuple scheme writes the required fields by position,
 * then a three-bit mask saying which optional fields follow. Object fields count as set when
 * non-null, while the primitive hasMore keeps its set state in __isset_bitfield.
 */
package com.qualatec.thrift.cloudcampus;

import com.qualatec.thrift.common.CommonPageContext;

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
import java.util.Iterator;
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
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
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

public class GetNewsListPageRsp implements Serializable, Cloneable, Comparable<GetNewsListPageRsp>, TBase<GetNewsListPageRsp,GetNewsListPageRsp.FieldId> {
  /**
   * Struct name passed to writeStructBegin by the standard scheme's write.
   */
  private static final TStruct STRUCT_DESC = new TStruct("GetNewsListPageRsp");

  /**
   * Each descriptor pairs a wire name with its type and id; the ids 1 to 5 must agree with FieldId
   * and with the case labels in the standard scheme's read switch, or a field is read into the
   * wrong member or skipped.
   */
  private static final TField NEWS_LIST_PAGE_FIELD_DESC = new TField("newsListPage", TType.LIST, (short)1);
  private static final TField CONTEXT_FIELD_DESC = new TField("context", TType.STRUCT, (short)2);
  private static final TField HAS_MORE_FIELD_DESC = new TField("hasMore", TType.BOOL, (short)3);
  private static final TField LABEL_LIST_FIELD_DESC = new TField("labelList", TType.LIST, (short)4);
  private static final TField HEADER_TIP_FIELD_DESC = new TField("headerTip", TType.STRING, (short)5);

  /**
   * Keyed by the scheme class a protocol returns from getScheme(); read and write look up the
   * factory here and take a fresh scheme from it on every call, so a protocol reporting any other
   * class finds no entry.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new GetNewsListPageRspStandardSchemeFactory());
    schemes.put(TupleScheme.class, new GetNewsListPageRspTupleSchemeFactory());
  }

  /**
   * Required: validate rejects null, and the tuple writer calls size() on it directly, so it must
   * be non-null before writing.
   */
  public List<News> newsListPage; // required
  public CommonPageContext context; // optional
  /**
   * A primitive cannot be null, so whether it was assigned is held in bit 0 of __isset_bitfield;
   * assigning this public field directly leaves that bit unchanged, while setHasMore sets it.
   */
  public boolean hasMore; // required
  public List<Label> labelList; // optional
  public String headerTip; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum FieldId implements TFieldIdEnum {
    NEWS_LIST_PAGE((short)1, "newsListPage"),
    CONTEXT((short)2, "context"),
    HAS_MORE((short)3, "hasMore"),
    LABEL_LIST((short)4, "labelList"),
    HEADER_TIP((short)5, "headerTip");

    /**
     * Filled once in the static block below from every constant's field name; findByName relies on
     * it.
     */
    private static final Map<String, FieldId> byName = new HashMap<String, FieldId>();

    static {
      for (FieldId field : EnumSet.allOf(FieldId.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the field constant that matches fieldId, or null if its not found.
     */
    public static FieldId findByThriftId(int fieldId) {
      // Translates a wire id to its constant; any id outside 1 to 5 gives null. fieldForId
      // delegates here.
      switch(fieldId) {
        case 1: // NEWS_LIST_PAGE
          return NEWS_LIST_PAGE;
        case 2: // CONTEXT
          return CONTEXT;
        case 3: // HAS_MORE
          return HAS_MORE;
        case 4: // LABEL_LIST
          return LABEL_LIST;
        case 5: // HEADER_TIP
          return HEADER_TIP;
        default:
          return null;
      }
    }

    /**
     * Find the field constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static FieldId findByThriftIdOrThrow(int fieldId) {
      // Same lookup as findByThriftId, but an unknown id such as 6 raises IllegalArgumentException
      // naming that id instead of returning null.
      FieldId fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the field constant that matches name, or null if its not found.
     */
    public static FieldId findByName(String name) {
      // Exact, case-sensitive match on the wire name, so "hasMore" matches and "HasMore" gives
      // null.
      return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    FieldId(short thriftId, String fieldName) {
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
  private static final int __HASMORE_ISSET_ID = 0;
  /**
   * One bit per primitive field; only bit 0, for hasMore, is used, and a byte leaves room for
   * eight.
   */
  private byte __isset_bitfield = 0;
  /**
   * Lists the optional fields in the same order as the tuple scheme's mask bits: context 0,
   * labelList 1, headerTip 2.
   */
  private static final FieldId optionals[] = {FieldId.CONTEXT,FieldId.LABEL_LIST,FieldId.HEADER_TIP};
  public static final Map<FieldId, FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps the entries in FieldId order; each entry records the requirement level and the
    // wire type, including the element struct class for the two lists.
    Map<FieldId, FieldMetaData> tmpMap = new EnumMap<FieldId, FieldMetaData>(FieldId.class);
    tmpMap.put(FieldId.NEWS_LIST_PAGE, new FieldMetaData("newsListPage", TFieldRequirementType.REQUIRED, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, News.class))));
    tmpMap.put(FieldId.CONTEXT, new FieldMetaData("context", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(TType.STRUCT, CommonPageContext.class)));
    tmpMap.put(FieldId.HAS_MORE, new FieldMetaData("hasMore", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(FieldId.LABEL_LIST, new FieldMetaData("labelList", TFieldRequirementType.OPTIONAL, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, Label.class))));
    tmpMap.put(FieldId.HEADER_TIP, new FieldMetaData("headerTip", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    // Published read-only and registered with FieldMetaData under this class, so lookups by struct
    // class can find the field descriptions.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(GetNewsListPageRsp.class, metaDataMap);
  }

  /**
   * Leaves every object field null and hasMore false with its bit clear; validate, and so the
   * standard write, fails until newsListPage is given a list.
   */
  public GetNewsListPageRsp() {
  }

  /**
   * Sets both required fields and marks hasMore as set; the list is stored by reference, not
   * copied.
   */
  public GetNewsListPageRsp(
    List<News> newsListPage,
    boolean hasMore)
  {
    this();
    this.newsListPage = newsListPage;
    this.hasMore = hasMore;
    setHasMoreIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public GetNewsListPageRsp(GetNewsListPageRsp other) {
    // The isset bits are copied first so hasMore keeps its set state. Each list is rebuilt element
    // by element through the News and Label copy constructors, and the String is shared because it
    // cannot change.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetNewsListPage()) {
      List<News> __this__newsListPage = new ArrayList<News>(other.newsListPage.size());
      for (News other_element : other.newsListPage) {
        __this__newsListPage.add(new News(other_element));
      }
      this.newsListPage = __this__newsListPage;
    }
    if (other.isSetContext()) {
      this.context = new CommonPageContext(other.context);
    }
    this.hasMore = other.hasMore;
    if (other.isSetLabelList()) {
      List<Label> __this__labelList = new ArrayList<Label>(other.labelList.size());
      for (Label other_element : other.labelList) {
        __this__labelList.add(new Label(other_element));
      }
      this.labelList = __this__labelList;
    }
    if (other.isSetHeaderTip()) {
      this.headerTip = other.headerTip;
    }
  }

  /**
   * Delegates to the copy constructor, so the result shares no list or struct with this one.
   */
  public GetNewsListPageRsp deepCopy() {
    return new GetNewsListPageRsp(this);
  }

  @Override
  public void clear() {
    this.newsListPage = null;
    this.context = null;
    // Clears the bit as well as the value, so afterwards hasMore reads as unassigned rather than
    // as an assigned false.
    setHasMoreIsSet(false);
    this.hasMore = false;
    this.labelList = null;
    this.headerTip = null;
  }

  public int getNewsListPageSize() {
    // Returns 0 for both a null list and an empty one; isSetNewsListPage tells the two apart.
    return (this.newsListPage == null) ? 0 : this.newsListPage.size();
  }

  public Iterator<News> getNewsListPageIterator() {
    // Returns null rather than an empty iterator when the list is unset, so callers must check
    // before looping.
    return (this.newsListPage == null) ? null : this.newsListPage.iterator();
  }

  public void addToNewsListPage(News elem) {
    // Creates the list on the first add, so adding to an unset field makes it set; elements are
    // appended without a null check.
    if (this.newsListPage == null) {
      this.newsListPage = new ArrayList<News>();
    }
    this.newsListPage.add(elem);
  }

  public List<News> getNewsListPage() {
    return this.newsListPage;
  }

  /**
   * Keeps the caller's list itself, so later changes to that list show through here; returns this
   * so calls can be chained.
   */
  public GetNewsListPageRsp setNewsListPage(List<News> newsListPage) {
    this.newsListPage = newsListPage;
    return this;
  }

  public void unsetNewsListPage() {
    this.newsListPage = null;
  }

  /** Returns true if field newsListPage is set (has been assigned a value) and false otherwise */
  public boolean isSetNewsListPage() {
    return this.newsListPage != null;
  }

  /**
   * Passing true changes nothing: the field only counts as set once it holds a non-null list,
   * which is why the readers assign the list before calling this.
   */
  public void setNewsListPageIsSet(boolean value) {
    if (!value) {
      this.newsListPage = null;
    }
  }

  public CommonPageContext getContext() {
    return this.context;
  }

  public GetNewsListPageRsp setContext(CommonPageContext context) {
    this.context = context;
    return this;
  }

  public void unsetContext() {
    this.context = null;
  }

  /** Returns true if field context is set (has been assigned a value) and false otherwise */
  public boolean isSetContext() {
    return this.context != null;
  }

  public void setContextIsSet(boolean value) {
    if (!value) {
      this.context = null;
    }
  }

  public boolean isHasMore() {
    return this.hasMore;
  }

  public GetNewsListPageRsp setHasMore(boolean hasMore) {
    // Unlike assigning the public field, this also sets bit 0, so isSetHasMore and compareTo see
    // the field as present.
    this.hasMore = hasMore;
    setHasMoreIsSet(true);
    return this;
  }

  public void unsetHasMore() {
    // Clears only the bit; the boolean keeps its value, and equals, hashCode and both writers
    // still use it.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __HASMORE_ISSET_ID);
  }

  /** Returns true if field hasMore is set (has been assigned a value) and false otherwise */
  public boolean isSetHasMore() {
    return EncodingUtils.testBit(__isset_bitfield, __HASMORE_ISSET_ID);
  }

  public void setHasMoreIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __HASMORE_ISSET_ID, value);
  }

  public int getLabelListSize() {
    return (this.labelList == null) ? 0 : this.labelList.size();
  }

  public Iterator<Label> getLabelListIterator() {
    return (this.labelList == null) ? null : this.labelList.iterator();
  }

  /**
   * Same lazy creation as addToNewsListPage: the first element creates the list and marks
   * labelList as set.
   */
  public void addToLabelList(Label elem) {
    if (this.labelList == null) {
      this.labelList = new ArrayList<Label>();
    }
    this.labelList.add(elem);
  }

  public List<Label> getLabelList() {
    return this.labelList;
  }

  public GetNewsListPageRsp setLabelList(List<Label> labelList) {
    this.labelList = labelList;
    return this;
  }

  public void unsetLabelList() {
    this.labelList = null;
  }

  /** Returns true if field labelList is set (has been assigned a value) and false otherwise */
  public boolean isSetLabelList() {
    return this.labelList != null;
  }

  public void setLabelListIsSet(boolean value) {
    if (!value) {
      this.labelList = null;
    }
  }

  public String getHeaderTip() {
    return this.headerTip;
  }

  public GetNewsListPageRsp setHeaderTip(String headerTip) {
    this.headerTip = headerTip;
    return this;
  }

  public void unsetHeaderTip() {
    this.headerTip = null;
  }

  /** Returns true if field headerTip is set (has been assigned a value) and false otherwise */
  public boolean isSetHeaderTip() {
    return this.headerTip != null;
  }

  public void setHeaderTipIsSet(boolean value) {
    if (!value) {
      this.headerTip = null;
    }
  }

  public void setFieldValue(FieldId field, Object value) {
    // A null value unsets the field; otherwise the value is cast to the field's type. The List
    // casts are unchecked, so a list with the wrong element type is only noticed when it is used,
    // while the other casts throw ClassCastException here.
    switch (field) {
    case NEWS_LIST_PAGE:
      if (value == null) {
        unsetNewsListPage();
      } else {
        setNewsListPage((List<News>)value);
      }
      break;

    case CONTEXT:
      if (value == null) {
        unsetContext();
      } else {
        setContext((CommonPageContext)value);
      }
      break;

    case HAS_MORE:
      if (value == null) {
        unsetHasMore();
      } else {
        // The Boolean is unboxed and setHasMore also marks the field as set.
        setHasMore((Boolean)value);
      }
      break;

    case LABEL_LIST:
      if (value == null) {
        unsetLabelList();
      } else {
        setLabelList((List<Label>)value);
      }
      break;

    case HEADER_TIP:
      if (value == null) {
        unsetHeaderTip();
      } else {
        setHeaderTip((String)value);
      }
      break;

    }
  }

  public Object getFieldValue(FieldId field) {
    switch (field) {
    case NEWS_LIST_PAGE:
      return getNewsListPage();

    case CONTEXT:
      return getContext();

    case HAS_MORE:
      // Boxed and returned even when the bit is clear, so a result of false cannot tell an unset
      // field from an assigned false.
      return Boolean.valueOf(isHasMore());

    case LABEL_LIST:
      return getLabelList();

    case HEADER_TIP:
      return getHeaderTip();

    }
    // Reached only when no case matches the given constant.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(FieldId field) {
    // A null FieldId is rejected at once instead of falling through the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case NEWS_LIST_PAGE:
      return isSetNewsListPage();
    case CONTEXT:
      return isSetContext();
    case HAS_MORE:
      return isSetHasMore();
    case LABEL_LIST:
      return isSetLabelList();
    case HEADER_TIP:
      return isSetHeaderTip();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof GetNewsListPageRsp)
      return this.equals((GetNewsListPageRsp)that);
    return false;
  }

  /**
   * Fields are compared in id order; an object field present on only one side makes the result
   * false, and lists use List.equals, so element order matters.
   */
  public boolean equals(GetNewsListPageRsp that) {
    if (that == null)
      return false;

    boolean this_present_newsListPage = true && this.isSetNewsListPage();
    boolean that_present_newsListPage = true && that.isSetNewsListPage();
    if (this_present_newsListPage || that_present_newsListPage) {
      if (!(this_present_newsListPage && that_present_newsListPage))
        return false;
      if (!this.newsListPage.equals(that.newsListPage))
        return false;
    }

    boolean this_present_context = true && this.isSetContext();
    boolean that_present_context = true && that.isSetContext();
    if (this_present_context || that_present_context) {
      if (!(this_present_context && that_present_context))
        return false;
      if (!this.context.equals(that.context))
        return false;
    }

    // Presence is fixed to true here, so hasMore is compared by value alone and its bit plays no
    // part.
    boolean this_present_hasMore = true;
    boolean that_present_hasMore = true;
    if (this_present_hasMore || that_present_hasMore) {
      if (!(this_present_hasMore && that_present_hasMore))
        return false;
      if (this.hasMore != that.hasMore)
        return false;
    }

    boolean this_present_labelList = true && this.isSetLabelList();
    boolean that_present_labelList = true && that.isSetLabelList();
    if (this_present_labelList || that_present_labelList) {
      if (!(this_present_labelList && that_present_labelList))
        return false;
      if (!this.labelList.equals(that.labelList))
        return false;
    }

    boolean this_present_headerTip = true && this.isSetHeaderTip();
    boolean that_present_headerTip = true && that.isSetHeaderTip();
    if (this_present_headerTip || that_present_headerTip) {
      if (!(this_present_headerTip && that_present_headerTip))
        return false;
      if (!this.headerTip.equals(that.headerTip))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Adds a presence flag for each field, and the value when present, in the same order equals
    // checks them, so equal objects give equal list hashes. hasMore always adds both flag and
    // value; for example, an instance with only newsListPage set and hasMore true contributes
    // [true, list, false, true, true, false, false].
    List<Object> list = new ArrayList<Object>();

    boolean present_newsListPage = true && (isSetNewsListPage());
    list.add(present_newsListPage);
    if (present_newsListPage)
      list.add(newsListPage);

    boolean present_context = true && (isSetContext());
    list.add(present_context);
    if (present_context)
      list.add(context);

    boolean present_hasMore = true;
    list.add(present_hasMore);
    if (present_hasMore)
      list.add(hasMore);

    boolean present_labelList = true && (isSetLabelList());
    list.add(present_labelList);
    if (present_labelList)
      list.add(labelList);

    boolean present_headerTip = true && (isSetHeaderTip());
    list.add(present_headerTip);
    if (present_headerTip)
      list.add(headerTip);

    return list.hashCode();
  }

  @Override
  public int compareTo(GetNewsListPageRsp other) {
    // Classes differ only when a subclass is involved; then ordering falls back to the class
    // names.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // For each field in id order, an unset field sorts before a set one because Boolean false is
    // less than true; if both are set, their values are compared through TBaseHelper, and the
    // first nonzero result is returned.
    lastComparison = Boolean.valueOf(isSetNewsListPage()).compareTo(other.isSetNewsListPage());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNewsListPage()) {      lastComparison = TBaseHelper.compareTo(this.newsListPage, other.newsListPage);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetContext()).compareTo(other.isSetContext());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetContext()) {      lastComparison = TBaseHelper.compareTo(this.context, other.context);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Here the hasMore bit does take part: with both values false, an instance whose bit is clear
    // compares below one whose bit is set.
    lastComparison = Boolean.valueOf(isSetHasMore()).compareTo(other.isSetHasMore());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHasMore()) {      lastComparison = TBaseHelper.compareTo(this.hasMore, other.hasMore);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLabelList()).compareTo(other.isSetLabelList());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLabelList()) {      lastComparison = TBaseHelper.compareTo(this.labelList, other.labelList);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetHeaderTip()).compareTo(other.isSetHeaderTip());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHeaderTip()) {      lastComparison = TBaseHelper.compareTo(this.headerTip, other.headerTip);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Unknown ids give null, as in FieldId.findByThriftId.
   */
  public FieldId fieldForId(int fieldId) {
    return FieldId.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // Picks the standard or tuple scheme by the protocol's scheme class; the scheme does the
    // actual field reading into this object.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("GetNewsListPageRsp(");
    // newsListPage and hasMore are always printed, while the optional fields appear only when set;
    // first decides whether a ", " separator goes in front of each entry.
    boolean first = true;

    sb.append("newsListPage:");
    if (this.newsListPage == null) {
      sb.append("null");
    } else {
      sb.append(this.newsListPage);
    }
    first = false;
    if (isSetContext()) {
      if (!first) sb.append(", ");
      sb.append("context:");
      if (this.context == null) {
        sb.append("null");
      } else {
        sb.append(this.context);
      }
      first = false;
    }
    if (!first) sb.append(", ");
    sb.append("hasMore:");
    sb.append(this.hasMore);
    first = false;
    if (isSetLabelList()) {
      if (!first) sb.append(", ");
      sb.append("labelList:");
      if (this.labelList == null) {
        sb.append("null");
      } else {
        sb.append(this.labelList);
      }
      first = false;
    }
    if (isSetHeaderTip()) {
      if (!first) sb.append(", ");
      sb.append("headerTip:");
      if (this.headerTip == null) {
        sb.append("null");
      } else {
        sb.append(this.headerTip);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Checks only that newsListPage is non-null, then asks context to check itself if present;
   * hasMore cannot be tested here because a primitive has no null, and the list elements are not
   * checked.
   */
  public void validate() throws TException {
    if (newsListPage == null) {
      throw new TProtocolException("Required field 'newsListPage' was not present! Struct: " + toString());
    }
    if (context != null) {
      context.validate();
    }
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      // Java serialization writes the struct with the compact protocol over the object stream; a
      // TException is wrapped in an IOException.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // Java deserialization does not run the default constructor, so the isset bits are reset here.
      __isset_bitfield = 0;
      // Must use the same compact protocol as writeObject, or the bytes would not parse.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private static class GetNewsListPageRspStandardSchemeFactory implements SchemeFactory {
    /**
     * Each call returns a new scheme instance.
     */
    public GetNewsListPageRspStandardScheme getScheme() {
      return new GetNewsListPageRspStandardScheme();
    }
  }

  private static class GetNewsListPageRspStandardScheme extends StandardScheme<GetNewsListPageRsp> {

    @Override
    public void read(TProtocol iprot, GetNewsListPageRsp struct) throws TException {
      TField schemeField;
      // Reads field headers until a STOP marker. A known id is accepted only with the expected
      // wire type, and otherwise its value is skipped, leaving the member as it was; unknown ids
      // are skipped too, so data carrying ids above 5 still parses.
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // NEWS_LIST_PAGE
            if (schemeField.type == TType.LIST) {
              {
                TList list = iprot.readListBegin();
                // The size comes from the list header and sizes the ArrayList up front; the new
                // list replaces any list already held.
                struct.newsListPage = new ArrayList<News>(list.size);
                for (int i = 0; i < list.size; ++i)
                {
                  News elem;
                  elem = new News();
                  elem.read(iprot);
                  struct.newsListPage.add(elem);
                }
                iprot.readListEnd();
              }
              // Marks the field as present; for this object field that simply means the list
              // assigned above.
              struct.setNewsListPageIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // CONTEXT
            if (schemeField.type == TType.STRUCT) {
              struct.context = new CommonPageContext();
              struct.context.read(iprot);
              struct.setContextIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // HAS_MORE
            if (schemeField.type == TType.BOOL) {
              // Sets bit 0 after the read so the required-field check after the loop can see that
              // hasMore arrived.
              struct.hasMore = iprot.readBool();
              struct.setHasMoreIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // LABEL_LIST
            if (schemeField.type == TType.LIST) {
              {
                TList list = iprot.readListBegin();
                struct.labelList = new ArrayList<Label>(list.size);
                for (int i = 0; i < list.size; ++i)
                {
                  Label elem;
                  elem = new Label();
                  elem.read(iprot);
                  struct.labelList.add(elem);
                }
                iprot.readListEnd();
              }
              struct.setLabelListIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // HEADER_TIP
            if (schemeField.type == TType.STRING) {
              struct.headerTip = iprot.readString();
              struct.setHeaderTipIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Ids outside 1 to 5 are skipped by their wire type, however nested.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      if (!struct.isSetHasMore()) {
        throw new TProtocolException("Required field 'hasMore' was not found in serialized data! Struct: " + toString());
      }
      // Runs after the loop so a stream that lacked field 1 fails here with the missing
      // newsListPage.
      struct.validate();
    }

    @Override
    public void write(TProtocol oprot, GetNewsListPageRsp struct) throws TException {
      // Validation comes before any output, so a null newsListPage throws before a single byte is
      // written.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // After validate this check always passes; the field is written as a list of structs with
      // its size first.
      if (struct.newsListPage != null) {
        oprot.writeFieldBegin(NEWS_LIST_PAGE_FIELD_DESC);
        {
          oprot.writeListBegin(new TList(TType.STRUCT, struct.newsListPage.size()));
          for (News element : struct.newsListPage)
          {
            element.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      // For these object fields the null test and isSet test agree, so an unset optional field is
      // simply left out of the output.
      if (struct.context != null) {
        if (struct.isSetContext()) {
          oprot.writeFieldBegin(CONTEXT_FIELD_DESC);
          struct.context.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      // hasMore is written whether or not its bit is set, so an unset flag goes out as its current
      // value.
      oprot.writeFieldBegin(HAS_MORE_FIELD_DESC);
      oprot.writeBool(struct.hasMore);
      oprot.writeFieldEnd();
      if (struct.labelList != null) {
        if (struct.isSetLabelList()) {
          oprot.writeFieldBegin(LABEL_LIST_FIELD_DESC);
          {
            oprot.writeListBegin(new TList(TType.STRUCT, struct.labelList.size()));
            for (Label element : struct.labelList)
            {
              element.write(oprot);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      if (struct.headerTip != null) {
        if (struct.isSetHeaderTip()) {
          oprot.writeFieldBegin(HEADER_TIP_FIELD_DESC);
          oprot.writeString(struct.headerTip);
          oprot.writeFieldEnd();
        }
      }
      // The STOP marker ends the field loop on the reading side.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class GetNewsListPageRspTupleSchemeFactory implements SchemeFactory {
    public GetNewsListPageRspTupleScheme getScheme() {
      return new GetNewsListPageRspTupleScheme();
    }
  }

  private static class GetNewsListPageRspTupleScheme extends TupleScheme<GetNewsListPageRsp> {

    @Override
    public void write(TProtocol prot, GetNewsListPageRsp struct) throws TException {
      // The cast holds because the schemes map routes only protocols reporting TupleScheme here.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      {
        // Required fields go out by position, without ids or types: the list size as an i32, each
        // News, then hasMore; the reader must take them back in exactly this order.
        oprot.writeI32(struct.newsListPage.size());
        for (News element : struct.newsListPage)
        {
          element.write(oprot);
        }
      }
      oprot.writeBool(struct.hasMore);
      // One bit per optional field in a fixed order. For example, with context and headerTip set
      // but no labelList, bits 0 and 2 are set, the three-bit mask is written, and then context
      // followed by headerTip.
      BitSet optionals = new BitSet();
      if (struct.isSetContext()) {
        optionals.set(0);
      }
      if (struct.isSetLabelList()) {
        optionals.set(1);
      }
      if (struct.isSetHeaderTip()) {
        optionals.set(2);
      }
      oprot.writeBitSet(optionals, 3);
      // Optional values follow the mask in bit order, matching the order in which read checks
      // incoming.
      if (struct.isSetContext()) {
        struct.context.write(oprot);
      }
      if (struct.isSetLabelList()) {
        {
          oprot.writeI32(struct.labelList.size());
          for (Label element : struct.labelList)
          {
            element.write(oprot);
          }
        }
      }
      if (struct.isSetHeaderTip()) {
        oprot.writeString(struct.headerTip);
      }
    }

    @Override
    public void read(TProtocol prot, GetNewsListPageRsp struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      {
        // The count is read as a bare i32; the TList only carries that size, and the elements are
        // taken to be News structs.
        TList list = new TList(TType.STRUCT, iprot.readI32());
        struct.newsListPage = new ArrayList<News>(list.size);
        for (int i = 0; i < list.size; ++i)
        {
          News elem;
          elem = new News();
          elem.read(iprot);
          struct.newsListPage.add(elem);
        }
      }
      struct.setNewsListPageIsSet(true);
      struct.hasMore = iprot.readBool();
      // The tuple format always carries hasMore, so its bit is set without a check.
      struct.setHasMoreIsSet(true);
      // Reads the three-bit mask written by write; each optional field is read only when its bit
      // is on, in the order 0, 1, 2.
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        struct.context = new CommonPageContext();
        struct.context.read(iprot);
        struct.setContextIsSet(true);
      }
      if (incoming.get(1)) {
        {
          TList list = new TList(TType.STRUCT, iprot.readI32());
          struct.labelList = new ArrayList<Label>(list.size);
          for (int i = 0; i < list.size; ++i)
          {
            Label elem;
            elem = new Label();
            elem.read(iprot);
            struct.labelList.add(elem);
          }
        }
        struct.setLabelListIsSet(true);
      }
      if (incoming.get(2)) {
        struct.headerTip = iprot.readString();
        struct.setHeaderTipIsSet(true);
      }
    }
  }

}
