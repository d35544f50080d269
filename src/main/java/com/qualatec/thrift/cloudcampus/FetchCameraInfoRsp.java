/*
 * Holds an optional list of CameraInfo structs and two optional strings, usid and pushKey, and
 * moves them across three encodings: Thrift's field-tagged standard scheme and bitset-prefixed
 * tuple scheme, Java serialization through the compact protocol, and Android Parcels. A field
 * counts as set exactly when it is non-null, so the isSet methods, equals, hashCode, compareTo and
 * both schemes all derive presence from nullness rather than from separate flags. read and write
 * pick a scheme from the protocol's scheme class, and each reader must consume values in the order
 * its matching writer produced them. Parcel writing and the Parcel constructor likewise depend on
 * a fixed list, usid, pushKey order.
 */
package com.qualatec.thrift.cloudcampus;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

public class FetchCameraInfoRsp implements org.apache.thrift.TBase<FetchCameraInfoRsp, FetchCameraInfoRsp._Fields>, java.io.Serializable, Cloneable, Comparable<FetchCameraInfoRsp>, Parcelable {
  /**
   * Descriptor passed to writeStructBegin when the standard scheme writes this struct.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("FetchCameraInfoRsp");

  /**
   * Wire ids 1 to 3 and the types here must match the cases in the standard reader and in
   * _Fields.findByThriftId; changing an id breaks decoding of data already encoded with the other
   * id.
   */
  private static final org.apache.thrift.protocol.TField CAMERA_INFO_LIST_FIELD_DESC = new org.apache.thrift.protocol.TField("cameraInfoList", org.apache.thrift.protocol.TType.LIST, (short)1);
  private static final org.apache.thrift.protocol.TField USID_FIELD_DESC = new org.apache.thrift.protocol.TField("usid", org.apache.thrift.protocol.TType.STRING, (short)2);
  private static final org.apache.thrift.protocol.TField PUSH_KEY_FIELD_DESC = new org.apache.thrift.protocol.TField("pushKey", org.apache.thrift.protocol.TType.STRING, (short)3);

  /**
   * Both factories are consulted by scheme(), which builds a fresh scheme object on every read or
   * write.
   */
  private static final SchemeFactory STANDARD_SCHEME_FACTORY = new FetchCameraInfoRspStandardSchemeFactory();
  private static final SchemeFactory TUPLE_SCHEME_FACTORY = new FetchCameraInfoRspTupleSchemeFactory();

  /**
   * For all three fields, null means unset; no separate isset bits exist.
   */
  public List<CameraInfo> cameraInfoList; // optional
  public String usid; // optional
  public String pushKey; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    CAMERA_INFO_LIST((short)1, "cameraInfoList"),
    USID((short)2, "usid"),
    PUSH_KEY((short)3, "pushKey");

    /**
     * Filled once in the static block from every constant, so findByName resolves wire names such
     * as cameraInfoList; an unknown name returns null.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Ids 1, 2 and 3 map to the three fields; any other id, for example 4, yields null, which
      // fieldForId passes straight on to its caller.
      switch(fieldId) {
        case 1: // CAMERA_INFO_LIST
          return CAMERA_INFO_LIST;
        case 2: // USID
          return USID;
        case 3: // PUSH_KEY
          return PUSH_KEY;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Turns the null from findByThriftId into a fast failure, e.g. id 7 throws with the message
      // "Field 7 doesn't exist!".
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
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

  private static final _Fields optionals[] = {_Fields.CAMERA_INFO_LIST,_Fields.USID,_Fields.PUSH_KEY};
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps entries in declaration order; the map is frozen and then registered with
    // FieldMetaData so generic Thrift code can look up this struct's field types by class.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    // The element metadata names CameraInfo, describing the field as a list of nested structs.
    tmpMap.put(_Fields.CAMERA_INFO_LIST, new FieldMetaData("cameraInfoList", TFieldRequirementType.OPTIONAL, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, CameraInfo.class))));
    tmpMap.put(_Fields.USID, new FieldMetaData("usid", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.PUSH_KEY, new FieldMetaData("pushKey", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(FetchCameraInfoRsp.class, metaDataMap);
  }

  public FetchCameraInfoRsp() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public FetchCameraInfoRsp(FetchCameraInfoRsp other) {
    // Each CameraInfo goes through its own copy constructor, so the new list and its elements are
    // separate objects from other's; the strings are shared, as String is immutable. Fields unset
    // in other stay null here.
    if (other.isSetCameraInfoList()) {
      List<CameraInfo> copiedList = new ArrayList<CameraInfo>(other.cameraInfoList.size());
      for (CameraInfo other_element : other.cameraInfoList) {
        copiedList.add(new CameraInfo(other_element));
      }
      this.cameraInfoList = copiedList;
    }
    if (other.isSetUsid()) {
      this.usid = other.usid;
    }
    if (other.isSetPushKey()) {
      this.pushKey = other.pushKey;
    }
  }

  public FetchCameraInfoRsp deepCopy() {
    return new FetchCameraInfoRsp(this);
  }

  @Override
  public void clear() {
    // Returns every field to unset, the same state the no-arg constructor leaves.
    this.cameraInfoList = null;
    this.usid = null;
    this.pushKey = null;
  }

  public int getCameraInfoListSize() {
    // Gives 0 both for an unset list and for a set but empty one, so use isSetCameraInfoList to
    // tell them apart.
    return (this.cameraInfoList == null) ? 0 : this.cameraInfoList.size();
  }

  public java.util.Iterator<CameraInfo> getCameraInfoListIterator() {
    // Returns null rather than an empty iterator when the list is unset, so callers must check
    // before iterating.
    return (this.cameraInfoList == null) ? null : this.cameraInfoList.iterator();
  }

  public void addToCameraInfoList(CameraInfo elem) {
    // Creates the list on the first add, which also makes the field count as set.
    if (this.cameraInfoList == null) {
      this.cameraInfoList = new ArrayList<CameraInfo>();
    }
    this.cameraInfoList.add(elem);
  }

  public List<CameraInfo> getCameraInfoList() {
    return this.cameraInfoList;
  }

  /**
   * Stores the caller's list by reference, so later changes to it show through this struct;
   * passing null unsets the field. Returns this so setters can be chained.
   */
  public FetchCameraInfoRsp setCameraInfoList(List<CameraInfo> cameraInfoList) {
    this.cameraInfoList = cameraInfoList;
    return this;
  }

  public void unsetCameraInfoList() {
    this.cameraInfoList = null;
  }

  /** Returns true if field cameraInfoList is set (has been assigned a value) and false otherwise */
  public boolean isSetCameraInfoList() {
    return this.cameraInfoList != null;
  }

  public void setCameraInfoListIsSet(boolean value) {
    // Passing true has no effect because presence is only nullness; the field becomes set only
    // when a non-null value is assigned. The usid and pushKey variants below behave the same way.
    if (!value) {
      this.cameraInfoList = null;
    }
  }

  public String getUsid() {
    return this.usid;
  }

  public FetchCameraInfoRsp setUsid(String usid) {
    this.usid = usid;
    return this;
  }

  public void unsetUsid() {
    this.usid = null;
  }

  /** Returns true if field usid is set (has been assigned a value) and false otherwise */
  public boolean isSetUsid() {
    return this.usid != null;
  }

  public void setUsidIsSet(boolean value) {
    if (!value) {
      this.usid = null;
    }
  }

  public String getPushKey() {
    return this.pushKey;
  }

  public FetchCameraInfoRsp setPushKey(String pushKey) {
    this.pushKey = pushKey;
    return this;
  }

  public void unsetPushKey() {
    this.pushKey = null;
  }

  /** Returns true if field pushKey is set (has been assigned a value) and false otherwise */
  public boolean isSetPushKey() {
    return this.pushKey != null;
  }

  public void setPushKeyIsSet(boolean value) {
    if (!value) {
      this.pushKey = null;
    }
  }

  /**
   * A null value unsets the field; otherwise the value is cast to the field's type, so a
   * non-String for USID or PUSH_KEY throws ClassCastException. The list cast is unchecked, so
   * element types are not verified here.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case CAMERA_INFO_LIST:
      if (value == null) {
        unsetCameraInfoList();
      } else {
        setCameraInfoList((List<CameraInfo>)value);
      }
      break;

    case USID:
      if (value == null) {
        unsetUsid();
      } else {
        setUsid((String)value);
      }
      break;

    case PUSH_KEY:
      if (value == null) {
        unsetPushKey();
      } else {
        setPushKey((String)value);
      }
      break;

    }
  }

  /**
   * A null field throws NullPointerException from the switch; the trailing IllegalStateException
   * is reached only for a constant that has no case.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case CAMERA_INFO_LIST:
      return getCameraInfoList();

    case USID:
      return getUsid();

    case PUSH_KEY:
      return getPushKey();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue, a null field is rejected explicitly with IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case CAMERA_INFO_LIST:
      return isSetCameraInfoList();
    case USID:
      return isSetUsid();
    case PUSH_KEY:
      return isSetPushKey();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    // Objects of any other type are unequal; matches go to the typed overload, which does the
    // field-by-field work.
    if (that instanceof FetchCameraInfoRsp)
      return this.equals((FetchCameraInfoRsp)that);
    return false;
  }

  public boolean equals(FetchCameraInfoRsp that) {
    if (that == null)
      return false;
    if (this == that)
      return true;

    boolean this_present_cameraInfoList = true && this.isSetCameraInfoList();
    boolean that_present_cameraInfoList = true && that.isSetCameraInfoList();
    // A field set on one side only makes the structs unequal, unset on both sides counts as equal,
    // and values are compared only when both are set. The list check uses List.equals, so element
    // order and CameraInfo.equals decide it.
    if (this_present_cameraInfoList || that_present_cameraInfoList) {
      if (!(this_present_cameraInfoList && that_present_cameraInfoList))
        return false;
      if (!this.cameraInfoList.equals(that.cameraInfoList))
        return false;
    }

    boolean this_present_usid = true && this.isSetUsid();
    boolean that_present_usid = true && that.isSetUsid();
    if (this_present_usid || that_present_usid) {
      if (!(this_present_usid && that_present_usid))
        return false;
      if (!this.usid.equals(that.usid))
        return false;
    }

    boolean this_present_pushKey = true && this.isSetPushKey();
    boolean that_present_pushKey = true && that.isSetPushKey();
    if (this_present_pushKey || that_present_pushKey) {
      if (!(this_present_pushKey && that_present_pushKey))
        return false;
      if (!this.pushKey.equals(that.pushKey))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Folds in a presence marker for each field before its value, so an unset field still changes
    // the result and hashCode agrees with equals. With the list unset the first step gives
    // 1*8191+524287 = 532478; with it set, 1*8191+131071 = 139262 before the list's own hash is
    // added. Later steps overflow and wrap, as int arithmetic does.
    int hashCode = 1;

    hashCode = hashCode * 8191 + ((isSetCameraInfoList()) ? 131071 : 524287);
    if (isSetCameraInfoList())
      hashCode = hashCode * 8191 + cameraInfoList.hashCode();

    hashCode = hashCode * 8191 + ((isSetUsid()) ? 131071 : 524287);
    if (isSetUsid())
      hashCode = hashCode * 8191 + usid.hashCode();

    hashCode = hashCode * 8191 + ((isSetPushKey()) ? 131071 : 524287);
    if (isSetPushKey())
      hashCode = hashCode * 8191 + pushKey.hashCode();

    return hashCode;
  }

  @Override
  public int compareTo(FetchCameraInfoRsp other) {
    // Objects of different runtime classes are ordered by class name, so an instance of another
    // class never compares as 0 with this one.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    // Presence is compared before value, and Boolean false sorts before true, so an unset field
    // orders first: this with no list against other with one returns -1 at once. Values are
    // compared only when both are set, checking list, then usid, then pushKey.
    lastComparison = Boolean.valueOf(isSetCameraInfoList()).compareTo(other.isSetCameraInfoList());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCameraInfoList()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.cameraInfoList, other.cameraInfoList);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUsid()).compareTo(other.isSetUsid());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUsid()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.usid, other.usid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPushKey()).compareTo(other.isSetPushKey());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPushKey()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.pushKey, other.pushKey);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Delegates to whichever scheme matches the protocol: the standard path fills fields from tagged
   * input, the tuple path from a bitset prefix.
   */
  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    scheme(iprot).read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    scheme(oprot).write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("FetchCameraInfoRsp(");
    boolean first = true;

    if (isSetCameraInfoList()) {
      sb.append("cameraInfoList:");
      if (this.cameraInfoList == null) {
        sb.append("null");
      } else {
        sb.append(this.cameraInfoList);
      }
      first = false;
    }
    if (isSetUsid()) {
      if (!first) sb.append(", ");
      sb.append("usid:");
      if (this.usid == null) {
        sb.append("null");
      } else {
        sb.append(this.usid);
      }
      first = false;
    }
    if (isSetPushKey()) {
      if (!first) sb.append(", ");
      sb.append("pushKey:");
      if (this.pushKey == null) {
        sb.append("null");
      } else {
        sb.append(this.pushKey);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws org.apache.thrift.TException {
  }

  /**
   * Java serialization is routed through Thrift's compact protocol over the object stream, so the
   * serialized form is the Thrift encoding rather than default field serialization; TException is
   * wrapped to fit the IOException signature.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Reads back what writeObject wrote; the reader assigns only fields present in the input, so
   * absent ones stay null and unset.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  // Any protocol whose scheme is not the standard one falls back to the tuple scheme.
  private static <S extends IScheme> S scheme(org.apache.thrift.protocol.TProtocol proto) {
    // The tuple scheme is used when the protocol reports a scheme class other than StandardScheme,
    // as TTupleProtocol does. A new scheme instance is built on each call, so no state carries
    // over between calls.
    return (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
  }

  private static class FetchCameraInfoRspStandardSchemeFactory implements SchemeFactory {
    public FetchCameraInfoRspStandardScheme getScheme() {
      return new FetchCameraInfoRspStandardScheme();
    }
  }

  private static class FetchCameraInfoRspStandardScheme extends StandardScheme<FetchCameraInfoRsp> {

    public void read(org.apache.thrift.protocol.TProtocol iprot, FetchCameraInfoRsp struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      // Reads field by field until a STOP marker, dispatching on the field id; the writer's
      // closing writeFieldStop is what ends this loop.
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // CAMERA_INFO_LIST
            // A field whose wire type differs from the expected one is skipped rather than
            // rejected, leaving the struct field unset.
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                org.apache.thrift.protocol.TList list = iprot.readListBegin();
                // The declared list size presizes the ArrayList and bounds the loop; each element
                // is a new CameraInfo that reads itself from the same protocol.
                struct.cameraInfoList = new ArrayList<CameraInfo>(list.size);
                for (int i = 0; i < list.size; ++i)
                {
                  CameraInfo info;
                  info = new CameraInfo();
                  info.read(iprot);
                  struct.cameraInfoList.add(info);
                }
                iprot.readListEnd();
              }
              struct.setCameraInfoListIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // USID
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.usid = iprot.readString();
              struct.setUsidIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // PUSH_KEY
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.pushKey = iprot.readString();
              struct.setPushKeyIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // Unknown field ids are skipped, so input carrying extra fields still decodes.
          default:
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // validate has an empty body, so this call never rejects a decoded struct.
      struct.validate();
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot, FetchCameraInfoRsp struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Null fields are left out entirely rather than written empty, which is how the reader later
      // sees them as unset.
      if (struct.cameraInfoList != null) {
        if (struct.isSetCameraInfoList()) {
          oprot.writeFieldBegin(CAMERA_INFO_LIST_FIELD_DESC);
          {
            // The list header carries element type STRUCT and the count ahead of the elements; the
            // reader uses that count as its loop bound.
            oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, struct.cameraInfoList.size()));
            for (CameraInfo info : struct.cameraInfoList)
            {
              info.write(oprot);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      if (struct.usid != null) {
        if (struct.isSetUsid()) {
          oprot.writeFieldBegin(USID_FIELD_DESC);
          oprot.writeString(struct.usid);
          oprot.writeFieldEnd();
        }
      }
      if (struct.pushKey != null) {
        if (struct.isSetPushKey()) {
          oprot.writeFieldBegin(PUSH_KEY_FIELD_DESC);
          oprot.writeString(struct.pushKey);
          oprot.writeFieldEnd();
        }
      }
      // The stop marker ends the field loop in the standard reader.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class FetchCameraInfoRspTupleSchemeFactory implements SchemeFactory {
    public FetchCameraInfoRspTupleScheme getScheme() {
      return new FetchCameraInfoRspTupleScheme();
    }
  }

  private static class FetchCameraInfoRspTupleScheme extends TupleScheme<FetchCameraInfoRsp> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, FetchCameraInfoRsp struct) throws org.apache.thrift.TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bits 0, 1 and 2 flag the list, usid and pushKey; with only usid set, just bit 1 is on. The
      // 3-bit set goes first, then only the flagged values in that same order, with no field ids
      // or types.
      BitSet optionals = new BitSet();
      if (struct.isSetCameraInfoList()) {
        optionals.set(0);
      }
      if (struct.isSetUsid()) {
        optionals.set(1);
      }
      if (struct.isSetPushKey()) {
        optionals.set(2);
      }
      oprot.writeBitSet(optionals, 3);
      if (struct.isSetCameraInfoList()) {
        {
          // Only the element count is written; the element type is implied, so the tuple reader
          // rebuilds the TList with STRUCT itself.
          oprot.writeI32(struct.cameraInfoList.size());
          for (CameraInfo info : struct.cameraInfoList)
          {
            info.write(oprot);
          }
        }
      }
      if (struct.isSetUsid()) {
        oprot.writeString(struct.usid);
      }
      if (struct.isSetPushKey()) {
        oprot.writeString(struct.pushKey);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, FetchCameraInfoRsp struct) throws org.apache.thrift.TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Must read exactly 3 bits and then values in list, usid, pushKey order to stay aligned with
      // the tuple writer. Nothing is skipped here, so both sides must agree on the field layout.
      BitSet incoming = iprot.readBitSet(3);
      if (incoming.get(0)) {
        {
          org.apache.thrift.protocol.TList list = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.cameraInfoList = new ArrayList<CameraInfo>(list.size);
          for (int i = 0; i < list.size; ++i)
          {
            CameraInfo info;
            info = new CameraInfo();
            info.read(iprot);
            struct.cameraInfoList.add(info);
          }
        }
        struct.setCameraInfoListIsSet(true);
      }
      if (incoming.get(1)) {
        struct.usid = iprot.readString();
        struct.setUsidIsSet(true);
      }
      if (incoming.get(2)) {
        struct.pushKey = iprot.readString();
        struct.setPushKeyIsSet(true);
      }
    }
  }
	@Override
	public int describeContents() {
		// 0 declares that the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Parcels carry no field names, so this list, usid, pushKey order must match the reads in
		// the Parcel constructor exactly.
		out.writeTypedList(cameraInfoList);
		out.writeString(usid);
		out.writeString(pushKey);
		
	}
	/**
	 * Android looks up this static CREATOR to rebuild instances from a Parcel; it routes to the
	 * Parcel constructor below.
	 */
	public static final Parcelable.Creator<FetchCameraInfoRsp> CREATOR = new Parcelable.Creator<FetchCameraInfoRsp>() {

		@Override
		public FetchCameraInfoRsp createFromParcel(Parcel source) {
			return new FetchCameraInfoRsp(source);
		}

		@Override
		public FetchCameraInfoRsp[] newArray(int size) {
			return new FetchCameraInfoRsp[size];
		}

	};
	public FetchCameraInfoRsp(Parcel in){
		// The list is always created before reading, so after unparcelling isSetCameraInfoList is
		// true even when no elements came back; strings written as null are read back as null and
		// stay unset.
		cameraInfoList=new ArrayList<CameraInfo>();
		in.readTypedList(cameraInfoList, CameraInfo.CREATOR);
		usid=in.readString();
		pushKey=in.readString();
		
	}
}
