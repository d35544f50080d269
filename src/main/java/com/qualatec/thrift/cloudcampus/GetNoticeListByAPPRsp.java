/*
 * Holds one response record: a required list of UnifiedNotice entries and a required boolean, plus
 * seven optional fields that include two nested structs and a list of NoticeSubtype entries. It
 * moves that record through three encodings: an Android Parcel, Thrift protocols, and Java
 * serialization, which is routed through Thrift's compact protocol. Reference fields count as
 * present when they are non-null. The four primitive fields instead keep a presence bit in a
 * one-byte bit field, which setters, copy, clear and every encoding path keep up to date. read and
 * write pick a field-tagged standard scheme or a positional tuple scheme from the protocol, and
 * each pair of writer and reader must keep the same field order.
 */
package com.qualatec.thrift.cloudcampus;

import android.os.Parcel;
import android.os.Parcelable;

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

/**
 * Implements TBase so generic Thrift code can read, write, compare and inspect fields through the
 * Field enum. Implements Parcelable so instances can be written to and rebuilt from an Android
 * Parcel.
 */
public class GetNoticeListByAPPRsp implements Parcelable, Serializable, Cloneable, Comparable<GetNoticeListByAPPRsp>, TBase<GetNoticeListByAPPRsp,GetNoticeListByAPPRsp.Field> {
  /**
   * Struct name handed to writeStructBegin by the standard scheme.
   */
  private static final TStruct STRUCT_DESC = new TStruct("GetNoticeListByAPPRsp");

  /**
   * Each descriptor pairs a field name with its wire type and numeric id. The ids 1 to 9 must
   * match the cases in Field.findByThriftId and in the standard scheme's read switch.
   */
  private static final TField NOTICE_LIST_FIELD_DESC = new TField("noticeList", TType.LIST, (short)1);
  private static final TField HAS_MORE_FIELD_DESC = new TField("hasMore", TType.BOOL, (short)2);
  private static final TField CONTEXT_FIELD_DESC = new TField("context", TType.STRUCT, (short)3);
  private static final TField UNCHECK_COUNT_FIELD_DESC = new TField("uncheckCount", TType.I32, (short)4);
  private static final TField PRIVILEGE_STATUS_FIELD_DESC = new TField("privilegeStatus", TType.I32, (short)5);
  private static final TField BUY_URL_FIELD_DESC = new TField("buyUrl", TType.STRING, (short)6);
  private static final TField TIP_FIELD_DESC = new TField("tip", TType.STRUCT, (short)7);
  private static final TField PRE_NOTICE_COUNT_FIELD_DESC = new TField("preNoticeCount", TType.I64, (short)8);
  private static final TField NOTICE_SUBTYPE_LIST_FIELD_DESC = new TField("noticeSubtypeList", TType.LIST, (short)9);

  /**
   * One factory per scheme kind; scheme() picks between them on every read or write, and each call
   * creates a new scheme object.
   */
  private static final SchemeFactory STANDARD_SCHEME_FACTORY = new GetNoticeListByAPPRspStandardSchemeFactory();
  private static final SchemeFactory TUPLE_SCHEME_FACTORY = new GetNoticeListByAPPRspTupleSchemeFactory();

  /**
   * Android uses this to rebuild instances; createFromParcel hands off to the Parcel constructor,
   * which reads fields in the order writeToParcel wrote them.
   */
  public static final Parcelable.Creator<GetNoticeListByAPPRsp> CREATOR = new Parcelable.Creator<GetNoticeListByAPPRsp>() {
      @Override
      public GetNoticeListByAPPRsp[] newArray(int size) {
          return new GetNoticeListByAPPRsp[size];
      }

      @Override
      public GetNoticeListByAPPRsp createFromParcel(Parcel source) {
          return new GetNoticeListByAPPRsp(source);
      }
  };

  /**
   * A Parcel carries no field tags, so every write here must stay in the same order as the reads
   * in the Parcel constructor. The isset byte goes first so the presence flags of the four
   * primitive fields survive, and hasMore is sent as the int 1 or 0.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
      dest.writeByte(__isset_bitfield);
      dest.writeTypedList(this.noticeList);
      dest.writeInt(this.hasMore?1:0);
      dest.writeParcelable(this.context, flags);
      dest.writeInt(this.uncheckCount);
      dest.writeInt(this.privilegeStatus);
      dest.writeString(this.buyUrl);
      dest.writeParcelable(this.tip, flags);
      dest.writeLong(this.preNoticeCount);
      dest.writeTypedList(this.noticeSubtypeList);
  }

  /**
   * Returns 0 because no field holds a file descriptor or other special object.
   */
  @Override
  public int describeContents() {
      return 0;
  }

  /**
   * Reads the fields back in writeToParcel's order; hasMore is true only when the int read is
   * exactly 1. Nested Parcelables are loaded with this class's class loader.
   */
  public GetNoticeListByAPPRsp(Parcel in) {
      __isset_bitfield = in.readByte();
      // readTypedList fills an existing list, so a fresh list is assigned first. As a result the
      // list is non-null after unparceling, and isSetNoticeList returns true even if the sender's
      // list was null.
      this.noticeList = new ArrayList<UnifiedNotice>();
      in.readTypedList(this.noticeList, UnifiedNotice.CREATOR);
      this.hasMore = in.readInt() == 1;
      this.context = in.readParcelable(GetNoticeListByAPPRsp.class.getClassLoader());
      this.uncheckCount = in.readInt();
      this.privilegeStatus = in.readInt();
      this.buyUrl = in.readString();
      this.tip = in.readParcelable(GetNoticeListByAPPRsp.class.getClassLoader());
      this.preNoticeCount = in.readLong();
      this.noticeSubtypeList = new ArrayList<NoticeSubtype>();
      in.readTypedList(this.noticeSubtypeList, NoticeSubtype.CREATOR);
  }

  /**
   * Presence is the non-null reference; validate throws when it is null, so both writers need it
   * set.
   */
  public List<UnifiedNotice> noticeList; // required
  /**
   * Presence is bit 0 of __isset_bitfield. equals, hashCode, toString and the standard writer use
   * the value itself and do not check that bit.
   */
  public boolean hasMore; // required
  public NoticePageContext context; // optional
  /**
   * Assigning uncheckCount, privilegeStatus or preNoticeCount straight to the public field leaves
   * its isset bit clear. Both writers then skip the value and equals ignores it; the setters set
   * the bit as well.
   */
  public int uncheckCount; // optional
  public int privilegeStatus; // optional
  public String buyUrl; // optional
  public Tip tip; // optional
  public long preNoticeCount; // optional
  public List<NoticeSubtype> noticeSubtypeList; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum Field implements TFieldIdEnum {
    NOTICE_LIST((short)1, "noticeList"),
    HAS_MORE((short)2, "hasMore"),
    CONTEXT((short)3, "context"),
    UNCHECK_COUNT((short)4, "uncheckCount"),
    PRIVILEGE_STATUS((short)5, "privilegeStatus"),
    BUY_URL((short)6, "buyUrl"),
    TIP((short)7, "tip"),
    PRE_NOTICE_COUNT((short)8, "preNoticeCount"),
    NOTICE_SUBTYPE_LIST((short)9, "noticeSubtypeList");

    /**
     * Name-to-constant table, filled once by the static block below with every constant.
     */
    private static final Map<String, Field> byName = new HashMap<String, Field>();

    static {
      // Enum constants are built before the enum's static blocks run, so every constant already
      // exists here.
      for (Field field : EnumSet.allOf(Field.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the Field constant that matches fieldId, or null if it is not found.
     */
    public static Field findByThriftId(int fieldId) {
      // Ids 1 to 9 map to constants. Any other id, including 0 or a negative number, returns null,
      // which callers treat as an unknown field.
      switch(fieldId) {
        case 1: // NOTICE_LIST
          return NOTICE_LIST;
        case 2: // HAS_MORE
          return HAS_MORE;
        case 3: // CONTEXT
          return CONTEXT;
        case 4: // UNCHECK_COUNT
          return UNCHECK_COUNT;
        case 5: // PRIVILEGE_STATUS
          return PRIVILEGE_STATUS;
        case 6: // BUY_URL
          return BUY_URL;
        case 7: // TIP
          return TIP;
        case 8: // PRE_NOTICE_COUNT
          return PRE_NOTICE_COUNT;
        case 9: // NOTICE_SUBTYPE_LIST
          return NOTICE_SUBTYPE_LIST;
        default:
          return null;
      }
    }

    /**
     * Find the Field constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static Field findByThriftIdOrThrow(int fieldId) {
      Field fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the Field constant that matches name, or null if it is not found.
     */
    public static Field findByName(String name) {
      // Lookup uses String.equals, so it is case-sensitive: "hasMore" gives HAS_MORE, while
      // "HasMore" gives null.
      return byName.get(name);
    }

    /**
     * Wire id and wire name, both fixed when the constant is built.
     */
    private final short _thriftId;
    private final String _fieldName;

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
  private static final int __HASMORE_ISSET_ID = 0;
  /**
   * Bit positions inside __isset_bitfield, with hasMore at 0. Example: after only setHasMore and
   * setPreNoticeCount, bits 0 and 3 are on and the byte equals 1 + 8 = 9.
   */
  private static final int __UNCHECKCOUNT_ISSET_ID = 1;
  private static final int __PRIVILEGESTATUS_ISSET_ID = 2;
  private static final int __PRENOTICECOUNT_ISSET_ID = 3;
  /**
   * Only the four primitive fields need a flag, so one byte is enough. It starts at 0, so every
   * primitive field begins unset.
   */
  private byte __isset_bitfield = 0;
  /**
   * The seven optional fields in id order, the same order the tuple scheme uses for its presence
   * bits 0 to 6.
   */
  private static final Field[] optionals = {Field.CONTEXT,Field.UNCHECK_COUNT,Field.PRIVILEGE_STATUS,Field.BUY_URL,Field.TIP,Field.PRE_NOTICE_COUNT,Field.NOTICE_SUBTYPE_LIST};
  /**
   * Name, requirement level and type of each field, read-only once the static block finishes.
   */
  public static final Map<Field, FieldMetaData> metaDataMap;

  static {
    // EnumMap keeps its entries in Field declaration order, which here is also id order.
    Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
    tmpMap.put(Field.NOTICE_LIST, new FieldMetaData("noticeList", TFieldRequirementType.REQUIRED,
        new ListMetaData(TType.LIST,
            new StructMetaData(TType.STRUCT, UnifiedNotice.class))));
    tmpMap.put(Field.HAS_MORE, new FieldMetaData("hasMore", TFieldRequirementType.REQUIRED,
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(Field.CONTEXT, new FieldMetaData("context", TFieldRequirementType.OPTIONAL,
        new StructMetaData(TType.STRUCT, NoticePageContext.class)));
    tmpMap.put(Field.UNCHECK_COUNT, new FieldMetaData("uncheckCount", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(Field.PRIVILEGE_STATUS, new FieldMetaData("privilegeStatus", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(Field.BUY_URL, new FieldMetaData("buyUrl", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(Field.TIP, new FieldMetaData("tip", TFieldRequirementType.OPTIONAL,
        new StructMetaData(TType.STRUCT, Tip.class)));
    tmpMap.put(Field.PRE_NOTICE_COUNT, new FieldMetaData("preNoticeCount", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(Field.NOTICE_SUBTYPE_LIST, new FieldMetaData("noticeSubtypeList", TFieldRequirementType.OPTIONAL,
        new ListMetaData(TType.LIST,
            new StructMetaData(TType.STRUCT, NoticeSubtype.class))));
    // Wrapped read-only, then registered under this class so Thrift's metadata lookups can find it
    // by class.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(GetNoticeListByAPPRsp.class, metaDataMap);
  }

  /**
   * Leaves every field unset: references null, primitives at 0 or false, bit field 0.
   */
  public GetNoticeListByAPPRsp() {
  }

  /**
   * Sets both required fields. hasMore's bit is set explicitly because assigning the primitive
   * alone would leave it unset. The list is stored as given, not copied.
   */
  public GetNoticeListByAPPRsp(
    List<UnifiedNotice> noticeList,
    boolean hasMore)
  {
    this();
    this.noticeList = noticeList;
    this.hasMore = hasMore;
    setHasMoreIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public GetNoticeListByAPPRsp(GetNoticeListByAPPRsp other) {
    // Copied first so the primitive fields' isset bits match the source. The primitive values
    // themselves are then copied whatever their bits say.
    __isset_bitfield = other.__isset_bitfield;
    if (other.isSetNoticeList()) {
      // Each element is copied through its own copy constructor, so editing the copy's notices
      // leaves the source alone. An empty source list gives an empty copy that still counts as
      // set.
      List<UnifiedNotice> __this__noticeList = new ArrayList<UnifiedNotice>(other.noticeList.size());
      for (UnifiedNotice other_element : other.noticeList) {
        __this__noticeList.add(new UnifiedNotice(other_element));
      }
      this.noticeList = __this__noticeList;
    }
    this.hasMore = other.hasMore;
    if (other.isSetContext()) {
      this.context = new NoticePageContext(other.context);
    }
    this.uncheckCount = other.uncheckCount;
    this.privilegeStatus = other.privilegeStatus;
    if (other.isSetBuyUrl()) {
      // Strings are immutable, so sharing the reference is enough.
      this.buyUrl = other.buyUrl;
    }
    if (other.isSetTip()) {
      this.tip = new Tip(other.tip);
    }
    this.preNoticeCount = other.preNoticeCount;
    if (other.isSetNoticeSubtypeList()) {
      List<NoticeSubtype> __this__noticeSubtypeList = new ArrayList<NoticeSubtype>(other.noticeSubtypeList.size());
      for (NoticeSubtype other_element : other.noticeSubtypeList) {
        __this__noticeSubtypeList.add(new NoticeSubtype(other_element));
      }
      this.noticeSubtypeList = __this__noticeSubtypeList;
    }
  }

  /**
   * Delegates to the copy constructor, which copies lists and nested structs element by element.
   */
  public GetNoticeListByAPPRsp deepCopy() {
    return new GetNoticeListByAPPRsp(this);
  }

  @Override
  public void clear() {
    this.noticeList = null;
    setHasMoreIsSet(false);
    this.hasMore = false;
    this.context = null;
    setUncheckCountIsSet(false);
    this.uncheckCount = 0;
    setPrivilegeStatusIsSet(false);
    this.privilegeStatus = 0;
    this.buyUrl = null;
    this.tip = null;
    setPreNoticeCountIsSet(false);
    this.preNoticeCount = 0;
    this.noticeSubtypeList = null;
  }

  public int getNoticeListSize() {
    // An unset list reports size 0.
    return (this.noticeList == null) ? 0 : this.noticeList.size();
  }

  public Iterator<UnifiedNotice> getNoticeListIterator() {
    // Returns null, not an empty iterator, when the list is unset, so callers must check before
    // iterating.
    return (this.noticeList == null) ? null : this.noticeList.iterator();
  }

  public void addToNoticeList(UnifiedNotice elem) {
    // Creates the list on the first add, which also makes the field count as set.
    if (this.noticeList == null) {
      this.noticeList = new ArrayList<UnifiedNotice>();
    }
    this.noticeList.add(elem);
  }

  public List<UnifiedNotice> getNoticeList() {
    return this.noticeList;
  }

  /**
   * Keeps the caller's list itself, so the caller's later changes show up here. Returns this for
   * chaining.
   */
  public GetNoticeListByAPPRsp setNoticeList(List<UnifiedNotice> noticeList) {
    this.noticeList = noticeList;
    return this;
  }

  public void unsetNoticeList() {
    this.noticeList = null;
  }

  /** Returns true if field noticeList is set (has been assigned a value) and false otherwise */
  public boolean isSetNoticeList() {
    return this.noticeList != null;
  }

  /**
   * Presence is the non-null reference, so true changes nothing and only false has an effect, by
   * nulling the list. The readers call it with true after they have already assigned the list.
   */
  public void setNoticeListIsSet(boolean value) {
    if (!value) {
      this.noticeList = null;
    }
  }

  public boolean isHasMore() {
    return this.hasMore;
  }

  /**
   * Sets the value and bit 0 together.
   */
  public GetNoticeListByAPPRsp setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
    setHasMoreIsSet(true);
    return this;
  }

  public void unsetHasMore() {
    // Clears only the flag; hasMore keeps its last value, which equals and hashCode still use.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __HASMORE_ISSET_ID);
  }

  /** Returns true if field hasMore is set (has been assigned a value) and false otherwise */
  public boolean isSetHasMore() {
    return EncodingUtils.testBit(__isset_bitfield, __HASMORE_ISSET_ID);
  }

  public void setHasMoreIsSet(boolean value) {
    // EncodingUtils.setBit returns a new byte with the bit on or off, so its result has to be
    // stored back.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __HASMORE_ISSET_ID, value);
  }

  public NoticePageContext getContext() {
    return this.context;
  }

  public GetNoticeListByAPPRsp setContext(NoticePageContext context) {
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

  public int getUncheckCount() {
    return this.uncheckCount;
  }

  /**
   * Sets the value and bit 1; that bit is what makes both writers emit the field.
   */
  public GetNoticeListByAPPRsp setUncheckCount(int uncheckCount) {
    this.uncheckCount = uncheckCount;
    setUncheckCountIsSet(true);
    return this;
  }

  public void unsetUncheckCount() {
    // Clears bit 1 but keeps the number, so getUncheckCount still returns it.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __UNCHECKCOUNT_ISSET_ID);
  }

  /** Returns true if field uncheckCount is set (has been assigned a value) and false otherwise */
  public boolean isSetUncheckCount() {
    return EncodingUtils.testBit(__isset_bitfield, __UNCHECKCOUNT_ISSET_ID);
  }

  public void setUncheckCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __UNCHECKCOUNT_ISSET_ID, value);
  }

  public int getPrivilegeStatus() {
    return this.privilegeStatus;
  }

  /**
   * Sets the value and bit 2.
   */
  public GetNoticeListByAPPRsp setPrivilegeStatus(int privilegeStatus) {
    this.privilegeStatus = privilegeStatus;
    setPrivilegeStatusIsSet(true);
    return this;
  }

  public void unsetPrivilegeStatus() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PRIVILEGESTATUS_ISSET_ID);
  }

  /** Returns true if field privilegeStatus is set (has been assigned a value) and false otherwise */
  public boolean isSetPrivilegeStatus() {
    return EncodingUtils.testBit(__isset_bitfield, __PRIVILEGESTATUS_ISSET_ID);
  }

  public void setPrivilegeStatusIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PRIVILEGESTATUS_ISSET_ID, value);
  }

  public String getBuyUrl() {
    return this.buyUrl;
  }

  /**
   * Presence is the non-null reference, so passing null has the same effect as unsetBuyUrl.
   */
  public GetNoticeListByAPPRsp setBuyUrl(String buyUrl) {
    this.buyUrl = buyUrl;
    return this;
  }

  public void unsetBuyUrl() {
    this.buyUrl = null;
  }

  /** Returns true if field buyUrl is set (has been assigned a value) and false otherwise */
  public boolean isSetBuyUrl() {
    return this.buyUrl != null;
  }

  public void setBuyUrlIsSet(boolean value) {
    if (!value) {
      this.buyUrl = null;
    }
  }

  public Tip getTip() {
    return this.tip;
  }

  /**
   * Presence is the non-null reference, so passing null unsets the field.
   */
  public GetNoticeListByAPPRsp setTip(Tip tip) {
    this.tip = tip;
    return this;
  }

  public void unsetTip() {
    this.tip = null;
  }

  /** Returns true if field tip is set (has been assigned a value) and false otherwise */
  public boolean isSetTip() {
    return this.tip != null;
  }

  public void setTipIsSet(boolean value) {
    if (!value) {
      this.tip = null;
    }
  }

  public long getPreNoticeCount() {
    return this.preNoticeCount;
  }

  /**
   * Sets the value and bit 3.
   */
  public GetNoticeListByAPPRsp setPreNoticeCount(long preNoticeCount) {
    this.preNoticeCount = preNoticeCount;
    setPreNoticeCountIsSet(true);
    return this;
  }

  public void unsetPreNoticeCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PRENOTICECOUNT_ISSET_ID);
  }

  /** Returns true if field preNoticeCount is set (has been assigned a value) and false otherwise */
  public boolean isSetPreNoticeCount() {
    return EncodingUtils.testBit(__isset_bitfield, __PRENOTICECOUNT_ISSET_ID);
  }

  public void setPreNoticeCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PRENOTICECOUNT_ISSET_ID, value);
  }

  public int getNoticeSubtypeListSize() {
    return (this.noticeSubtypeList == null) ? 0 : this.noticeSubtypeList.size();
  }

  public Iterator<NoticeSubtype> getNoticeSubtypeListIterator() {
    return (this.noticeSubtypeList == null) ? null : this.noticeSubtypeList.iterator();
  }

  /**
   * Creates the list on the first add, which makes the field count as set.
   */
  public void addToNoticeSubtypeList(NoticeSubtype elem) {
    if (this.noticeSubtypeList == null) {
      this.noticeSubtypeList = new ArrayList<NoticeSubtype>();
    }
    this.noticeSubtypeList.add(elem);
  }

  public List<NoticeSubtype> getNoticeSubtypeList() {
    return this.noticeSubtypeList;
  }

  public GetNoticeListByAPPRsp setNoticeSubtypeList(List<NoticeSubtype> noticeSubtypeList) {
    this.noticeSubtypeList = noticeSubtypeList;
    return this;
  }

  public void unsetNoticeSubtypeList() {
    this.noticeSubtypeList = null;
  }

  /** Returns true if field noticeSubtypeList is set (has been assigned a value) and false otherwise */
  public boolean isSetNoticeSubtypeList() {
    return this.noticeSubtypeList != null;
  }

  public void setNoticeSubtypeListIsSet(boolean value) {
    if (!value) {
      this.noticeSubtypeList = null;
    }
  }

  /**
   * Generic setter reached through the Field enum. null means unset; anything else is cast to the
   * field's type, so a value of the wrong type throws ClassCastException. Boxed numbers are
   * unboxed into the primitive setters, which also set the isset bit.
   */
  public void setFieldValue(Field field, Object value) {
    switch (field) {
    case NOTICE_LIST:
      if (value == null) {
        unsetNoticeList();
      } else {
        setNoticeList((List<UnifiedNotice>)value);
      }
      break;

    case HAS_MORE:
      if (value == null) {
        unsetHasMore();
      } else {
        setHasMore((Boolean)value);
      }
      break;

    case CONTEXT:
      if (value == null) {
        unsetContext();
      } else {
        setContext((NoticePageContext)value);
      }
      break;

    case UNCHECK_COUNT:
      if (value == null) {
        unsetUncheckCount();
      } else {
        // Needs an Integer; a Long, for example, fails this cast.
        setUncheckCount((Integer)value);
      }
      break;

    case PRIVILEGE_STATUS:
      if (value == null) {
        unsetPrivilegeStatus();
      } else {
        setPrivilegeStatus((Integer)value);
      }
      break;

    case BUY_URL:
      if (value == null) {
        unsetBuyUrl();
      } else {
        setBuyUrl((String)value);
      }
      break;

    case TIP:
      if (value == null) {
        unsetTip();
      } else {
        setTip((Tip)value);
      }
      break;

    case PRE_NOTICE_COUNT:
      if (value == null) {
        unsetPreNoticeCount();
      } else {
        setPreNoticeCount((Long)value);
      }
      break;

    case NOTICE_SUBTYPE_LIST:
      if (value == null) {
        unsetNoticeSubtypeList();
      } else {
        setNoticeSubtypeList((List<NoticeSubtype>)value);
      }
      break;

    }
  }

  /**
   * Primitive fields come back boxed and are returned even when unset, so an unset uncheckCount
   * reads as Integer 0. Use isSet to tell the two cases apart.
   */
  public Object getFieldValue(Field field) {
    switch (field) {
    case NOTICE_LIST:
      return getNoticeList();

    case HAS_MORE:
      return Boolean.valueOf(isHasMore());

    case CONTEXT:
      return getContext();

    case UNCHECK_COUNT:
      return Integer.valueOf(getUncheckCount());

    case PRIVILEGE_STATUS:
      return Integer.valueOf(getPrivilegeStatus());

    case BUY_URL:
      return getBuyUrl();

    case TIP:
      return getTip();

    case PRE_NOTICE_COUNT:
      return Long.valueOf(getPreNoticeCount());

    case NOTICE_SUBTYPE_LIST:
      return getNoticeSubtypeList();

    }
    // Reached only if a constant had no case above.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(Field field) {
    // A null field is rejected up front with IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case NOTICE_LIST:
      return isSetNoticeList();
    case HAS_MORE:
      return isSetHasMore();
    case CONTEXT:
      return isSetContext();
    case UNCHECK_COUNT:
      return isSetUncheckCount();
    case PRIVILEGE_STATUS:
      return isSetPrivilegeStatus();
    case BUY_URL:
      return isSetBuyUrl();
    case TIP:
      return isSetTip();
    case PRE_NOTICE_COUNT:
      return isSetPreNoticeCount();
    case NOTICE_SUBTYPE_LIST:
      return isSetNoticeSubtypeList();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof GetNoticeListByAPPRsp)
      return this.equals((GetNoticeListByAPPRsp)that);
    return false;
  }

  /**
   * Compares field by field. A field matters only when it is present on at least one side, and its
   * presence must then match before the values are compared; the first difference returns false.
   */
  public boolean equals(GetNoticeListByAPPRsp that) {
    if (that == null)
      return false;

    // The leading "true &&" has no effect; presence is the non-null test.
    boolean this_present_noticeList = true && this.isSetNoticeList();
    boolean that_present_noticeList = true && that.isSetNoticeList();
    if (this_present_noticeList || that_present_noticeList) {
      if (!(this_present_noticeList && that_present_noticeList))
        return false;
      if (!this.noticeList.equals(that.noticeList))
        return false;
    }

    // hasMore always counts as present, so its value is compared even when neither side set its
    // bit.
    boolean this_present_hasMore = true;
    boolean that_present_hasMore = true;
    if (this_present_hasMore || that_present_hasMore) {
      if (!(this_present_hasMore && that_present_hasMore))
        return false;
      if (this.hasMore != that.hasMore)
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

    // Two instances that both left uncheckCount unset are equal here even if their stored numbers
    // differ.
    boolean this_present_uncheckCount = true && this.isSetUncheckCount();
    boolean that_present_uncheckCount = true && that.isSetUncheckCount();
    if (this_present_uncheckCount || that_present_uncheckCount) {
      if (!(this_present_uncheckCount && that_present_uncheckCount))
        return false;
      if (this.uncheckCount != that.uncheckCount)
        return false;
    }

    boolean this_present_privilegeStatus = true && this.isSetPrivilegeStatus();
    boolean that_present_privilegeStatus = true && that.isSetPrivilegeStatus();
    if (this_present_privilegeStatus || that_present_privilegeStatus) {
      if (!(this_present_privilegeStatus && that_present_privilegeStatus))
        return false;
      if (this.privilegeStatus != that.privilegeStatus)
        return false;
    }

    boolean this_present_buyUrl = true && this.isSetBuyUrl();
    boolean that_present_buyUrl = true && that.isSetBuyUrl();
    if (this_present_buyUrl || that_present_buyUrl) {
      if (!(this_present_buyUrl && that_present_buyUrl))
        return false;
      if (!this.buyUrl.equals(that.buyUrl))
        return false;
    }

    boolean this_present_tip = true && this.isSetTip();
    boolean that_present_tip = true && that.isSetTip();
    if (this_present_tip || that_present_tip) {
      if (!(this_present_tip && that_present_tip))
        return false;
      if (!this.tip.equals(that.tip))
        return false;
    }

    boolean this_present_preNoticeCount = true && this.isSetPreNoticeCount();
    boolean that_present_preNoticeCount = true && that.isSetPreNoticeCount();
    if (this_present_preNoticeCount || that_present_preNoticeCount) {
      if (!(this_present_preNoticeCount && that_present_preNoticeCount))
        return false;
      if (this.preNoticeCount != that.preNoticeCount)
        return false;
    }

    boolean this_present_noticeSubtypeList = true && this.isSetNoticeSubtypeList();
    boolean that_present_noticeSubtypeList = true && that.isSetNoticeSubtypeList();
    if (this_present_noticeSubtypeList || that_present_noticeSubtypeList) {
      if (!(this_present_noticeSubtypeList && that_present_noticeSubtypeList))
        return false;
      if (!this.noticeSubtypeList.equals(that.noticeSubtypeList))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Mixes in each field as a presence marker, then its value, multiplying by 8191 at each step
    // and letting int overflow wrap. Example: with noticeList unset the first step gives 1 * 8191
    // + 524287 = 532478. With it set, the step gives 1 * 8191 + 131071 = 139262, and the list's
    // hash is mixed in after that.
    int hashCode = 1;

    hashCode = hashCode * 8191 + ((isSetNoticeList()) ? 131071 : 524287);
    if (isSetNoticeList())
      hashCode = hashCode * 8191 + noticeList.hashCode();

    // hasMore adds a marker chosen by its value, not by its isset bit, which matches equals always
    // comparing it.
    hashCode = hashCode * 8191 + ((hasMore) ? 131071 : 524287);

    hashCode = hashCode * 8191 + ((isSetContext()) ? 131071 : 524287);
    if (isSetContext())
      hashCode = hashCode * 8191 + context.hashCode();

    hashCode = hashCode * 8191 + ((isSetUncheckCount()) ? 131071 : 524287);
    if (isSetUncheckCount())
      hashCode = hashCode * 8191 + uncheckCount;

    hashCode = hashCode * 8191 + ((isSetPrivilegeStatus()) ? 131071 : 524287);
    if (isSetPrivilegeStatus())
      hashCode = hashCode * 8191 + privilegeStatus;

    hashCode = hashCode * 8191 + ((isSetBuyUrl()) ? 131071 : 524287);
    if (isSetBuyUrl())
      hashCode = hashCode * 8191 + buyUrl.hashCode();

    hashCode = hashCode * 8191 + ((isSetTip()) ? 131071 : 524287);
    if (isSetTip())
      hashCode = hashCode * 8191 + tip.hashCode();

    hashCode = hashCode * 8191 + ((isSetPreNoticeCount()) ? 131071 : 524287);
    if (isSetPreNoticeCount())
      hashCode = hashCode * 8191 + TBaseHelper.hashCode(preNoticeCount);

    hashCode = hashCode * 8191 + ((isSetNoticeSubtypeList()) ? 131071 : 524287);
    if (isSetNoticeSubtypeList())
      hashCode = hashCode * 8191 + noticeSubtypeList.hashCode();

    return hashCode;
  }

  @Override
  public int compareTo(GetNoticeListByAPPRsp other) {
    // Instances of different runtime classes are ordered by class name.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetNoticeList()).compareTo(other.isSetNoticeList());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNoticeList()) {
      lastComparison = TBaseHelper.compareTo(this.noticeList, other.noticeList);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Here hasMore is ranked by its isset bit first, unlike in equals and hashCode. An instance
    // with hasMore unset therefore sorts before one where it was set, even when both values are
    // false.
    lastComparison = Boolean.valueOf(isSetHasMore()).compareTo(other.isSetHasMore());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHasMore()) {
      lastComparison = TBaseHelper.compareTo(this.hasMore, other.hasMore);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetContext()).compareTo(other.isSetContext());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetContext()) {
      lastComparison = TBaseHelper.compareTo(this.context, other.context);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUncheckCount()).compareTo(other.isSetUncheckCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUncheckCount()) {
      lastComparison = TBaseHelper.compareTo(this.uncheckCount, other.uncheckCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPrivilegeStatus()).compareTo(other.isSetPrivilegeStatus());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPrivilegeStatus()) {
      lastComparison = TBaseHelper.compareTo(this.privilegeStatus, other.privilegeStatus);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBuyUrl()).compareTo(other.isSetBuyUrl());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBuyUrl()) {
      lastComparison = TBaseHelper.compareTo(this.buyUrl, other.buyUrl);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTip()).compareTo(other.isSetTip());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTip()) {
      lastComparison = TBaseHelper.compareTo(this.tip, other.tip);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPreNoticeCount()).compareTo(other.isSetPreNoticeCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPreNoticeCount()) {
      lastComparison = TBaseHelper.compareTo(this.preNoticeCount, other.preNoticeCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetNoticeSubtypeList()).compareTo(other.isSetNoticeSubtypeList());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNoticeSubtypeList()) {
      lastComparison = TBaseHelper.compareTo(this.noticeSubtypeList, other.noticeSubtypeList);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Unknown ids give null, as in Field.findByThriftId.
   */
  public Field fieldForId(int fieldId) {
    return Field.findByThriftId(fieldId);
  }

  /**
   * Dispatches to the standard or tuple scheme that scheme() picks for this protocol.
   */
  public void read(TProtocol iprot) throws TException {
    scheme(iprot).read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    scheme(oprot).write(oprot, this);
  }

  @Override
  public String toString() {
    // noticeList and hasMore are always printed, while each optional field appears only when set.
    // Example: an empty list, hasMore true and only uncheckCount 3 set print
    // GetNoticeListByAPPRsp(noticeList:[], hasMore:true, uncheckCount:3).
    StringBuilder sb = new StringBuilder("GetNoticeListByAPPRsp(");
    boolean first = true;

    sb.append("noticeList:");
    if (this.noticeList == null) {
      sb.append("null");
    } else {
      sb.append(this.noticeList);
    }
    // first is cleared after noticeList, so every later field is preceded by ", ".
    first = false;
    if (!first) sb.append(", ");
    sb.append("hasMore:");
    sb.append(this.hasMore);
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
    if (isSetUncheckCount()) {
      if (!first) sb.append(", ");
      sb.append("uncheckCount:");
      sb.append(this.uncheckCount);
      first = false;
    }
    if (isSetPrivilegeStatus()) {
      if (!first) sb.append(", ");
      sb.append("privilegeStatus:");
      sb.append(this.privilegeStatus);
      first = false;
    }
    if (isSetBuyUrl()) {
      if (!first) sb.append(", ");
      sb.append("buyUrl:");
      if (this.buyUrl == null) {
        sb.append("null");
      } else {
        sb.append(this.buyUrl);
      }
      first = false;
    }
    if (isSetTip()) {
      if (!first) sb.append(", ");
      sb.append("tip:");
      if (this.tip == null) {
        sb.append("null");
      } else {
        sb.append(this.tip);
      }
      first = false;
    }
    if (isSetPreNoticeCount()) {
      if (!first) sb.append(", ");
      sb.append("preNoticeCount:");
      sb.append(this.preNoticeCount);
      first = false;
    }
    if (isSetNoticeSubtypeList()) {
      if (!first) sb.append(", ");
      sb.append("noticeSubtypeList:");
      if (this.noticeSubtypeList == null) {
        sb.append("null");
      } else {
        sb.append(this.noticeSubtypeList);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only noticeList can be null-checked here, because the primitive hasMore has no null state; the
   * standard read checks hasMore instead. Nested context and tip validate themselves when present.
   */
  public void validate() throws TException {
    // check for required fields
    if (noticeList == null) {
      throw new TProtocolException("Required field 'noticeList' was not present! Struct: " + toString());
    }
    // check for sub-struct validity
    if (context != null) {
      context.validate();
    }
    if (tip != null) {
      tip.validate();
    }
  }

  /**
   * Java serialization goes through Thrift's compact protocol over the object stream, so write's
   * validate step runs here too.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      // The TException is wrapped so callers get the IOException that Java serialization expects.
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // deserialization does not run the default constructor, so the bit field is reset here
      __isset_bitfield = 0;
      // Must use the same protocol as writeObject, or the bytes will not line up.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  @SuppressWarnings("unchecked")
  private static <S extends IScheme> S scheme(TProtocol proto) {
    // Chosen on each call: a protocol that reports StandardScheme gets the field-tagged encoding,
    // and any other protocol gets the tuple encoding.
    return (S) (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
  }

  private static class GetNoticeListByAPPRspStandardSchemeFactory implements SchemeFactory {
    public GetNoticeListByAPPRspStandardScheme getScheme() {
      // Returns a new scheme object on each call.
      return new GetNoticeListByAPPRspStandardScheme();
    }
  }

  /**
   * Field-tagged encoding: every field carries its id and wire type, so fields may arrive in any
   * order and unknown ones can be skipped.
   */
  private static class GetNoticeListByAPPRspStandardScheme extends StandardScheme<GetNoticeListByAPPRsp> {

    public void read(TProtocol iprot, GetNoticeListByAPPRsp struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      // Reads field headers until the STOP marker. Each case checks the wire type before reading,
      // and a mismatched type or unknown id is passed to TProtocolUtil.skip, which consumes the
      // value so the next header lines up.
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        switch (schemeField.id) {
          case 1: // NOTICE_LIST
            if (schemeField.type == TType.LIST) {
              {
                TList _list60 = iprot.readListBegin();
                // The count from the list header sets both the initial capacity and the loop
                // bound; each element reads itself from the same protocol.
                struct.noticeList = new ArrayList<UnifiedNotice>(_list60.size);
                for (int _i61 = 0; _i61 < _list60.size; ++_i61)
                {
                  UnifiedNotice _elem62;
                  _elem62 = new UnifiedNotice();
                  _elem62.read(iprot);
                  struct.noticeList.add(_elem62);
                }
                iprot.readListEnd();
              }
              struct.setNoticeListIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // HAS_MORE
            if (schemeField.type == TType.BOOL) {
              // The required-field check after the loop relies on this bit being set.
              struct.hasMore = iprot.readBool();
              struct.setHasMoreIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // CONTEXT
            if (schemeField.type == TType.STRUCT) {
              // A fresh nested struct is created, then reads its own fields from the stream.
              struct.context = new NoticePageContext();
              struct.context.read(iprot);
              // Changes nothing, since context is already non-null; the assignment above is what
              // makes it present.
              struct.setContextIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // UNCHECK_COUNT
            if (schemeField.type == TType.I32) {
              struct.uncheckCount = iprot.readI32();
              struct.setUncheckCountIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // PRIVILEGE_STATUS
            if (schemeField.type == TType.I32) {
              struct.privilegeStatus = iprot.readI32();
              struct.setPrivilegeStatusIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // BUY_URL
            if (schemeField.type == TType.STRING) {
              struct.buyUrl = iprot.readString();
              struct.setBuyUrlIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // TIP
            if (schemeField.type == TType.STRUCT) {
              struct.tip = new Tip();
              struct.tip.read(iprot);
              struct.setTipIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // PRE_NOTICE_COUNT
            if (schemeField.type == TType.I64) {
              struct.preNoticeCount = iprot.readI64();
              struct.setPreNoticeCountIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // NOTICE_SUBTYPE_LIST
            if (schemeField.type == TType.LIST) {
              {
                TList _list63 = iprot.readListBegin();
                // Same pattern as noticeList: the header count sizes the list, and each
                // NoticeSubtype reads itself.
                struct.noticeSubtypeList = new ArrayList<NoticeSubtype>(_list63.size);
                for (int _i64 = 0; _i64 < _list63.size; ++_i64)
                {
                  NoticeSubtype _elem65;
                  _elem65 = new NoticeSubtype();
                  _elem65.read(iprot);
                  struct.noticeSubtypeList.add(_elem65);
                }
                iprot.readListEnd();
              }
              struct.setNoticeSubtypeListIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // check for required fields of primitive type, which can't be checked in the validate method
      if (!struct.isSetHasMore()) {
        throw new TProtocolException("Required field 'hasMore' was not found in serialized data! Struct: " + toString());
      }
      // Runs last, so a missing noticeList fails only after the whole struct has been consumed.
      struct.validate();
    }

    public void write(TProtocol oprot, GetNoticeListByAPPRsp struct) throws TException {
      // Validating first makes a null noticeList throw before anything is written.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      if (struct.noticeList != null) {
        oprot.writeFieldBegin(NOTICE_LIST_FIELD_DESC);
        {
          // The list header records the element type STRUCT and the current size, which the reader
          // uses as its loop bound.
          oprot.writeListBegin(new TList(TType.STRUCT, struct.noticeList.size()));
          for (UnifiedNotice _iter66 : struct.noticeList)
          {
            _iter66.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      // hasMore is written every time, whatever its isset bit says.
      oprot.writeFieldBegin(HAS_MORE_FIELD_DESC);
      oprot.writeBool(struct.hasMore);
      oprot.writeFieldEnd();
      // For reference fields, the non-null test and isSetContext are the same condition.
      if (struct.context != null) {
        if (struct.isSetContext()) {
          oprot.writeFieldBegin(CONTEXT_FIELD_DESC);
          struct.context.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      // Primitive optionals are written only when their isset bit is on, so a value assigned
      // straight to the public field is dropped.
      if (struct.isSetUncheckCount()) {
        oprot.writeFieldBegin(UNCHECK_COUNT_FIELD_DESC);
        oprot.writeI32(struct.uncheckCount);
        oprot.writeFieldEnd();
      }
      if (struct.isSetPrivilegeStatus()) {
        oprot.writeFieldBegin(PRIVILEGE_STATUS_FIELD_DESC);
        oprot.writeI32(struct.privilegeStatus);
        oprot.writeFieldEnd();
      }
      if (struct.buyUrl != null) {
        if (struct.isSetBuyUrl()) {
          oprot.writeFieldBegin(BUY_URL_FIELD_DESC);
          oprot.writeString(struct.buyUrl);
          oprot.writeFieldEnd();
        }
      }
      if (struct.tip != null) {
        if (struct.isSetTip()) {
          oprot.writeFieldBegin(TIP_FIELD_DESC);
          struct.tip.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.isSetPreNoticeCount()) {
        oprot.writeFieldBegin(PRE_NOTICE_COUNT_FIELD_DESC);
        oprot.writeI64(struct.preNoticeCount);
        oprot.writeFieldEnd();
      }
      if (struct.noticeSubtypeList != null) {
        if (struct.isSetNoticeSubtypeList()) {
          oprot.writeFieldBegin(NOTICE_SUBTYPE_LIST_FIELD_DESC);
          {
            oprot.writeListBegin(new TList(TType.STRUCT, struct.noticeSubtypeList.size()));
            for (NoticeSubtype _iter67 : struct.noticeSubtypeList)
            {
              _iter67.write(oprot);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      // The STOP marker ends the struct, which ends the reader's loop.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class GetNoticeListByAPPRspTupleSchemeFactory implements SchemeFactory {
    public GetNoticeListByAPPRspTupleScheme getScheme() {
      return new GetNoticeListByAPPRspTupleScheme();
    }
  }

  /**
   * Positional encoding with no field headers: required fields first, then a 7-bit presence mask,
   * then the present optionals in id order. Writer and reader must agree exactly, and an unknown
   * field cannot be skipped.
   */
  private static class GetNoticeListByAPPRspTupleScheme extends TupleScheme<GetNoticeListByAPPRsp> {

    @Override
    public void write(TProtocol prot, GetNoticeListByAPPRsp struct) throws TException {
      // The cast throws ClassCastException if the protocol is not a TTupleProtocol.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      {
        // Required noticeList goes first, as an I32 count followed by each element. There is no
        // null marker, so the list must be set before writing.
        oprot.writeI32(struct.noticeList.size());
        for (UnifiedNotice _iter68 : struct.noticeList)
        {
          _iter68.write(oprot);
        }
      }
      oprot.writeBool(struct.hasMore);
      // Bit i marks the i-th optional field in id order, context at 0 through noticeSubtypeList at
      // 6. Example: with only context and tip set, bits 0 and 4 are on.
      BitSet optionals = new BitSet();
      if (struct.isSetContext()) {
        optionals.set(0);
      }
      if (struct.isSetUncheckCount()) {
        optionals.set(1);
      }
      if (struct.isSetPrivilegeStatus()) {
        optionals.set(2);
      }
      if (struct.isSetBuyUrl()) {
        optionals.set(3);
      }
      if (struct.isSetTip()) {
        optionals.set(4);
      }
      if (struct.isSetPreNoticeCount()) {
        optionals.set(5);
      }
      if (struct.isSetNoticeSubtypeList()) {
        optionals.set(6);
      }
      // The width of 7 matches readBitSet(7) in the reader.
      oprot.writeBitSet(optionals, 7);
      // Present values follow in the same order as their bits, with nothing between them.
      if (struct.isSetContext()) {
        struct.context.write(oprot);
      }
      if (struct.isSetUncheckCount()) {
        oprot.writeI32(struct.uncheckCount);
      }
      if (struct.isSetPrivilegeStatus()) {
        oprot.writeI32(struct.privilegeStatus);
      }
      if (struct.isSetBuyUrl()) {
        oprot.writeString(struct.buyUrl);
      }
      if (struct.isSetTip()) {
        struct.tip.write(oprot);
      }
      if (struct.isSetPreNoticeCount()) {
        oprot.writeI64(struct.preNoticeCount);
      }
      if (struct.isSetNoticeSubtypeList()) {
        {
          oprot.writeI32(struct.noticeSubtypeList.size());
          for (NoticeSubtype _iter69 : struct.noticeSubtypeList)
          {
            _iter69.write(oprot);
          }
        }
      }
    }

    @Override
    public void read(TProtocol prot, GetNoticeListByAPPRsp struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      {
        // Reads the raw count the writer sent; the TList only holds that size, and no list header
        // is read.
        TList _list70 = new TList(TType.STRUCT, iprot.readI32());
        struct.noticeList = new ArrayList<UnifiedNotice>(_list70.size);
        for (int _i71 = 0; _i71 < _list70.size; ++_i71)
        {
          UnifiedNotice _elem72;
          _elem72 = new UnifiedNotice();
          _elem72.read(iprot);
          struct.noticeList.add(_elem72);
        }
      }
      // Both required fields are always marked set, since the tuple form always carries them.
      struct.setNoticeListIsSet(true);
      struct.hasMore = iprot.readBool();
      struct.setHasMoreIsSet(true);
      // Bit positions must match the writer's, 0 for context through 6 for noticeSubtypeList.
      BitSet incoming = iprot.readBitSet(7);
      // Optional fields whose bit is off keep whatever value the target struct already had, since
      // nothing is cleared first.
      if (incoming.get(0)) {
        struct.context = new NoticePageContext();
        struct.context.read(iprot);
        struct.setContextIsSet(true);
      }
      if (incoming.get(1)) {
        struct.uncheckCount = iprot.readI32();
        struct.setUncheckCountIsSet(true);
      }
      if (incoming.get(2)) {
        struct.privilegeStatus = iprot.readI32();
        struct.setPrivilegeStatusIsSet(true);
      }
      if (incoming.get(3)) {
        struct.buyUrl = iprot.readString();
        struct.setBuyUrlIsSet(true);
      }
      if (incoming.get(4)) {
        struct.tip = new Tip();
        struct.tip.read(iprot);
        struct.setTipIsSet(true);
      }
      if (incoming.get(5)) {
        struct.preNoticeCount = iprot.readI64();
        struct.setPreNoticeCountIsSet(true);
      }
      if (incoming.get(6)) {
        {
          // Count first, then that many NoticeSubtype elements, mirroring the writer.
          TList _list73 = new TList(TType.STRUCT, iprot.readI32());
          struct.noticeSubtypeList = new ArrayList<NoticeSubtype>(_list73.size);
          for (int _i74 = 0; _i74 < _list73.size; ++_i74)
          {
            NoticeSubtype _elem75;
            _elem75 = new NoticeSubtype();
            _elem75.read(iprot);
            struct.noticeSubtypeList.add(_elem75);
          }
        }
        struct.setNoticeSubtypeListIsSet(true);
      }
    }
  }

}
