/*
 * Holds one notice record: a required long type plus two optional nested structs, classNotice and
 * schoolNotice. It moves between processes four ways: the Thrift standard scheme (tagged fields
 * ending with STOP), the Thrift tuple scheme (positional fields with a presence bitset), an
 * Android Parcel, and Java serialization, which in turn writes and reads the Thrift compact
 * protocol. Whether type was assigned is tracked by a bit in __isset_bitfield, because a primitive
 * cannot be null. Each optional struct counts as present exactly when its reference is non-null.
 * read and write pick a scheme from the protocol through scheme(), and both schemes call validate.
 */
package com.qualatec.thrift.cloudcampus;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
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
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class UnifiedNotice implements Parcelable, Serializable, Cloneable, Comparable<UnifiedNotice>, TBase<UnifiedNotice, UnifiedNotice.Fields> {
  private static final TStruct STRUCT_DESC = new TStruct("UnifiedNotice");

  /**
   * The ids 1 to 3 here must match the ids in Fields and the case labels in
   * StandardNoticeScheme.read, or fields would be written under one id and skipped on reading.
   */
  private static final TField TYPE_FIELD_DESC = new TField("type", org.apache.thrift.protocol.TType.I64, (short)1);
  private static final TField CLASS_NOTICE_FIELD_DESC = new TField("classNotice", org.apache.thrift.protocol.TType.STRUCT, (short)2);
  private static final TField SCHOOL_NOTICE_FIELD_DESC = new TField("schoolNotice", org.apache.thrift.protocol.TType.STRUCT, (short)3);

  /**
   * There is one factory per wire scheme; scheme() chooses between them on each read or write
   * call.
   */
  private static final SchemeFactory STANDARD_SCHEME_FACTORY = new StandardSchemeFactory();
  private static final SchemeFactory TUPLE_SCHEME_FACTORY = new TupleSchemeFactory();

  /**
   * The public fields can be assigned directly, but writing type this way skips the isset bit, so
   * isSetType stays false unless setType or setTypeIsSet is used.
   */
  public long type; // required
  public NoticeFeed classNotice; // optional
  public SchoolNoticeFeed schoolNotice; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum Fields implements TFieldIdEnum {
    TYPE((short)1, "type"),
    CLASS_NOTICE((short)2, "classNotice"),
    SCHOOL_NOTICE((short)3, "schoolNotice");

    /**
     * The static block below fills this map once from every constant, so findByName resolves
     * "type", "classNotice" and "schoolNotice" and returns null for any other name.
     */
    private static final Map<String, Fields> byName = new HashMap<String, Fields>();

    static {
      for (Fields field : EnumSet.allOf(Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * This returns null for any id outside 1 to 3; fieldForId passes that null on to its callers.
     */
    public static Fields findByThriftId(int fieldId) {
      switch(fieldId) {
        case 1: // TYPE
          return TYPE;
        case 2: // CLASS_NOTICE
          return CLASS_NOTICE;
        case 3: // SCHOOL_NOTICE
          return SCHOOL_NOTICE;
        default:
          return null;
      }
    }

    /**
     * For example, findByThriftIdOrThrow(4) throws IllegalArgumentException with the message
     * "Field 4 doesn't exist!".
     */
    public static Fields findByThriftIdOrThrow(int fieldId) {
      Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    public static Fields findByName(String name) {
      return byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    Fields(short thriftId, String fieldName) {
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
  private static final int __TYPE_ISSET_ID = 0;
  /**
   * Only bit 0 (__TYPE_ISSET_ID) is used; it records whether type has been assigned, independently
   * of the value it holds.
   */
  private byte __isset_bitfield = 0;
  private static final Fields[] optionals = {Fields.CLASS_NOTICE,Fields.SCHOOL_NOTICE};
  public static final Map<Fields, FieldMetaData> metaDataMap;
  
  /**
   * Android calls this to rebuild instances from a Parcel; it delegates to the Parcel constructor,
   * which reads in writeToParcel's order.
   */
  public static final Parcelable.Creator<UnifiedNotice> CREATOR = new Parcelable.Creator<UnifiedNotice>() {
	    public UnifiedNotice createFromParcel(Parcel parcel) {
	        return new UnifiedNotice(parcel);
	    }
	    
	    public UnifiedNotice[] newArray(int size) {
	        return new UnifiedNotice[size];
	    }
	};
  
  public UnifiedNotice(Parcel parcel) {
	  readFromParcel(parcel);
  }
  
  public int describeContents() {
		return 0;
	}
  
  /**
   * The read order must exactly mirror writeToParcel: bitfield byte, long type, classNotice, then
   * schoolNotice. Reordering either side would misread the data. Restoring the raw bitfield keeps
   * isSetType the same across the round trip.
   */
  private void readFromParcel(Parcel parcel) {
	  this.__isset_bitfield = parcel.readByte();
	  this.type = parcel.readLong();
	  // This class's loader is passed so that the nested parcelable classes can be resolved when
	  // they are unmarshalled.
	  this.classNotice = parcel.readParcelable(UnifiedNotice.class.getClassLoader());
	  this.schoolNotice = parcel.readParcelable(UnifiedNotice.class.getClassLoader());
  }
  
  /**
   * The bitfield goes first so that the reader can restore the type flag before the value itself.
   */
  public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeByte(this.__isset_bitfield);
		parcel.writeLong(this.type);
		parcel.writeParcelable(this.classNotice, flags);
		parcel.writeParcelable(this.schoolNotice, flags);
	}

  static {
    // Builds per-field metadata (type REQUIRED I64, both notices OPTIONAL structs), freezes it as
    // unmodifiable, and registers it globally under this class.
    Map<Fields, FieldMetaData> tmpMap = new EnumMap<Fields, FieldMetaData>(Fields.class);
    tmpMap.put(Fields.TYPE, new FieldMetaData("type", TFieldRequirementType.REQUIRED, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(Fields.CLASS_NOTICE, new FieldMetaData("classNotice", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(org.apache.thrift.protocol.TType.STRUCT, NoticeFeed.class)));
    tmpMap.put(Fields.SCHOOL_NOTICE, new FieldMetaData("schoolNotice", TFieldRequirementType.OPTIONAL, 
        new StructMetaData(org.apache.thrift.protocol.TType.STRUCT, SchoolNoticeFeed.class)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(UnifiedNotice.class, metaDataMap);
  }

  public UnifiedNotice() {
  }

  /**
   * The flag is marked set here, so even a type of 0 counts as assigned and passes the
   * required-field check on reading.
   */
  public UnifiedNotice(
    long type)
  {
    this();
    this.type = type;
    setTypeIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public UnifiedNotice(UnifiedNotice other) {
    // Copying the bitfield keeps isSetType identical. The nested structs go through their own copy
    // constructors, so an absent (null) notice stays null in the copy.
    __isset_bitfield = other.__isset_bitfield;
    this.type = other.type;
    if (other.isSetClassNotice()) {
      this.classNotice = new NoticeFeed(other.classNotice);
    }
    if (other.isSetSchoolNotice()) {
      this.schoolNotice = new SchoolNoticeFeed(other.schoolNotice);
    }
  }

  public UnifiedNotice deepCopy() {
    return new UnifiedNotice(this);
  }

  /**
   * Clears the type flag and zeroes its value, then drops both notices, which returns the object
   * to the state of the no-arg constructor.
   */
  @Override
  public void clear() {
    setTypeIsSet(false);
    this.type = 0;
    this.classNotice = null;
    this.schoolNotice = null;
  }

  public long getType() {
    return this.type;
  }

  /**
   * Returns this so that setters can be chained; setClassNotice and setSchoolNotice do the same.
   */
  public UnifiedNotice setType(long type) {
    this.type = type;
    setTypeIsSet(true);
    return this;
  }

  /**
   * Only the flag is cleared; the stored long keeps its old value, and getType still returns it.
   */
  public void unsetType() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TYPE_ISSET_ID);
  }

  /** Returns true if field type is set (has been assigned a value) and false otherwise */
  public boolean isSetType() {
    return EncodingUtils.testBit(__isset_bitfield, __TYPE_ISSET_ID);
  }

  public void setTypeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TYPE_ISSET_ID, value);
  }

  public NoticeFeed getClassNotice() {
    return this.classNotice;
  }

  public UnifiedNotice setClassNotice(NoticeFeed classNotice) {
    this.classNotice = classNotice;
    return this;
  }

  public void unsetClassNotice() {
    this.classNotice = null;
  }

  /** Returns true if field classNotice is set (has been assigned a value) and false otherwise */
  public boolean isSetClassNotice() {
    return this.classNotice != null;
  }

  /**
   * Passing true has no effect, because presence of this field comes only from assigning a
   * non-null NoticeFeed.
   */
  public void setClassNoticeIsSet(boolean value) {
    if (!value) {
      this.classNotice = null;
    }
  }

  public SchoolNoticeFeed getSchoolNotice() {
    return this.schoolNotice;
  }

  public UnifiedNotice setSchoolNotice(SchoolNoticeFeed schoolNotice) {
    this.schoolNotice = schoolNotice;
    return this;
  }

  public void unsetSchoolNotice() {
    this.schoolNotice = null;
  }

  /** Returns true if field schoolNotice is set (has been assigned a value) and false otherwise */
  public boolean isSetSchoolNotice() {
    return this.schoolNotice != null;
  }

  public void setSchoolNoticeIsSet(boolean value) {
    if (!value) {
      this.schoolNotice = null;
    }
  }

  /**
   * A null value unsets the field. A non-null value is cast to the field's type, so a wrong type
   * throws ClassCastException, and TYPE expects a Long, which is unboxed.
   */
  public void setFieldValue(Fields field, Object value) {
    switch (field) {
    case TYPE:
      if (value == null) {
        unsetType();
      } else {
        setType((Long)value);
      }
      break;

    case CLASS_NOTICE:
      if (value == null) {
        unsetClassNotice();
      } else {
        setClassNotice((NoticeFeed)value);
      }
      break;

    case SCHOOL_NOTICE:
      if (value == null) {
        unsetSchoolNotice();
      } else {
        setSchoolNotice((SchoolNoticeFeed)value);
      }
      break;

    }
  }

  /**
   * TYPE is boxed and returned even when unset, which gives the stored value (0 after clear).
   */
  public Object getFieldValue(Fields field) {
    switch (field) {
    case TYPE:
      return Long.valueOf(getType());

    case CLASS_NOTICE:
      return getClassNotice();

    case SCHOOL_NOTICE:
      return getSchoolNotice();

    }
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(Fields field) {
    // A null field is rejected up front, before the switch, which would otherwise fail on null.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case TYPE:
      return isSetType();
    case CLASS_NOTICE:
      return isSetClassNotice();
    case SCHOOL_NOTICE:
      return isSetSchoolNotice();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof UnifiedNotice)
      return this.equals((UnifiedNotice)that);
    return false;
  }

  /**
   * type is compared by value whether or not its flag is set, because both presence locals are
   * constant true. Each optional notice matches only when both sides lack it, or both have it and
   * the nested equals holds.
   */
  public boolean equals(UnifiedNotice that) {
    if (that == null)
      return false;
    if (this == that)
      return true;

    boolean this_present_type = true;
    boolean that_present_type = true;
    if (this_present_type || that_present_type) {
      if (!(this_present_type && that_present_type))
        return false;
      if (this.type != that.type)
        return false;
    }

    // The leading "true &&" has no effect; presence here is simply non-null.
    boolean this_present_classNotice = true && this.isSetClassNotice();
    boolean that_present_classNotice = true && that.isSetClassNotice();
    if (this_present_classNotice || that_present_classNotice) {
      if (!(this_present_classNotice && that_present_classNotice))
        return false;
      if (!this.classNotice.equals(that.classNotice))
        return false;
    }

    boolean this_present_schoolNotice = true && this.isSetSchoolNotice();
    boolean that_present_schoolNotice = true && that.isSetSchoolNotice();
    if (this_present_schoolNotice || that_present_schoolNotice) {
      if (!(this_present_schoolNotice && that_present_schoolNotice))
        return false;
      if (!this.schoolNotice.equals(that.schoolNotice))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // The seed is 1, and each step multiplies by 8191 before adding. The cast keeps only the low
    // 32 bits of type. Worked example with type 5 and no notices: 1*8191+5 = 8196, then
    // 8196*8191+524287 = 67657723, then one more step with 524287, which wraps on int overflow.
    int hashCode = 1;

    hashCode = hashCode * 8191 + (int) (type);

    // Different markers for present (131071) and absent (524287) keep an absent notice from
    // hashing like a present one whose hash happens to fit.
    hashCode = hashCode * 8191 + ((isSetClassNotice()) ? 131071 : 524287);
    if (isSetClassNotice())
      hashCode = hashCode * 8191 + classNotice.hashCode();

    hashCode = hashCode * 8191 + ((isSetSchoolNotice()) ? 131071 : 524287);
    if (isSetSchoolNotice())
      hashCode = hashCode * 8191 + schoolNotice.hashCode();

    return hashCode;
  }

  /**
   * Unlike equals, this checks the type flag before the value, so an instance with type unset
   * sorts before one with it set (false orders before true). Fields are then compared in id order.
   * A null other throws NullPointerException from other.getClass().
   */
  @Override
  public int compareTo(UnifiedNotice other) {
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetType()).compareTo(other.isSetType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetType()) {
      lastComparison = TBaseHelper.compareTo(this.type, other.type);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Presence is compared before content, so a missing notice always orders before a present one,
    // and the nested comparison runs only when both are present.
    lastComparison = Boolean.valueOf(isSetClassNotice()).compareTo(other.isSetClassNotice());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClassNotice()) {
      lastComparison = TBaseHelper.compareTo(this.classNotice, other.classNotice);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSchoolNotice()).compareTo(other.isSetSchoolNotice());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSchoolNotice()) {
      lastComparison = TBaseHelper.compareTo(this.schoolNotice, other.schoolNotice);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  public Fields fieldForId(int fieldId) {
    return Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    scheme(iprot).read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    scheme(oprot).write(oprot, this);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("UnifiedNotice(");
    boolean first = true;

    // type is always printed, even when unset; the notices appear only when present, each preceded
    // by ", ".
    sb.append("type:");
    sb.append(this.type);
    first = false;
    if (isSetClassNotice()) {
      if (!first) sb.append(", ");
      sb.append("classNotice:");
      if (this.classNotice == null) {
        sb.append("null");
      } else {
        sb.append(this.classNotice);
      }
      first = false;
    }
    if (isSetSchoolNotice()) {
      if (!first) sb.append(", ");
      sb.append("schoolNotice:");
      if (this.schoolNotice == null) {
        sb.append("null");
      } else {
        sb.append(this.schoolNotice);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only present nested structs are validated. The required check on type cannot live here,
   * because a primitive is never null, so it is done in StandardNoticeScheme.read.
   */
  public void validate() throws TException {
    if (classNotice != null) {
      classNotice.validate();
    }
    if (schoolNotice != null) {
      schoolNotice.validate();
    }
  }

  /**
   * Java serialization is routed through Thrift compact encoding. A TException is wrapped in
   * IOException, because writeObject may only throw IOException.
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
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      // Reading goes through scheme(), so the required-type check and validate run here too, and a
      // failure surfaces as IOException.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Picks the standard scheme when the protocol reports StandardScheme and the tuple scheme
   * otherwise. A new scheme object is created on each call.
   */
  private static <S extends IScheme> S scheme(TProtocol proto) {
    return (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
  }

  private static class StandardSchemeFactory implements SchemeFactory {
    public StandardNoticeScheme getScheme() {
      return new StandardNoticeScheme();
    }
  }

  private static class StandardNoticeScheme extends StandardScheme<UnifiedNotice> {

    /**
     * Reads tagged fields until STOP. A known id with an unexpected wire type, or an unknown id,
     * is skipped rather than failing. Because of this, a missing type is caught only by the check
     * after the loop.
     */
    public void read(TProtocol iprot, UnifiedNotice struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.type = iprot.readI64();
              struct.setTypeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // CLASS_NOTICE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
              // A fresh NoticeFeed is filled from the stream, which replaces any earlier value
              // instead of merging into it.
              struct.classNotice = new NoticeFeed();
              struct.classNotice.read(iprot);
              struct.setClassNoticeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // SCHOOL_NOTICE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRUCT) {
              struct.schoolNotice = new SchoolNoticeFeed();
              struct.schoolNotice.read(iprot);
              struct.setSchoolNoticeIsSet(true);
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
      if (!struct.isSetType()) {
        throw new TProtocolException("Required field 'type' was not found in serialized data! Struct: " + toString());
      }
      struct.validate();
    }

    /**
     * validate runs before any bytes are written. type is always emitted, even if its flag is
     * unset, while each notice is emitted only when non-null; the inner isSet test repeats that
     * same condition.
     */
    public void write(TProtocol oprot, UnifiedNotice struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(TYPE_FIELD_DESC);
      oprot.writeI64(struct.type);
      oprot.writeFieldEnd();
      if (struct.classNotice != null) {
        if (struct.isSetClassNotice()) {
          oprot.writeFieldBegin(CLASS_NOTICE_FIELD_DESC);
          struct.classNotice.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.schoolNotice != null) {
        if (struct.isSetSchoolNotice()) {
          oprot.writeFieldBegin(SCHOOL_NOTICE_FIELD_DESC);
          struct.schoolNotice.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      // The STOP marker ends the field list; StandardNoticeScheme.read relies on it to leave its
      // loop.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class TupleSchemeFactory implements SchemeFactory {
    public TupleNoticeScheme getScheme() {
      return new TupleNoticeScheme();
    }
  }

  private static class TupleNoticeScheme extends TupleScheme<UnifiedNotice> {

    /**
     * The tuple layout carries no field ids, in this order: type, a 2-bit presence set (bit 0
     * classNotice, bit 1 schoolNotice), then the present notices in bit order. For example, with
     * only schoolNotice present the bitset holds {1}, and one struct follows.
     */
    public void write(TProtocol prot, UnifiedNotice struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      oprot.writeI64(struct.type);
      BitSet optionals = new BitSet();
      if (struct.isSetClassNotice()) {
        optionals.set(0);
      }
      if (struct.isSetSchoolNotice()) {
        optionals.set(1);
      }
      oprot.writeBitSet(optionals, 2);
      if (struct.isSetClassNotice()) {
        struct.classNotice.write(oprot);
      }
      if (struct.isSetSchoolNotice()) {
        struct.schoolNotice.write(oprot);
      }
    }

    /**
     * This must mirror write exactly, because nothing on the wire names the fields. type is read
     * unconditionally and always marked set. Unlike the standard reader, this path does not call
     * validate.
     */
    public void read(TProtocol prot, UnifiedNotice struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      struct.type = iprot.readI64();
      struct.setTypeIsSet(true);
      BitSet incoming = iprot.readBitSet(2);
      if (incoming.get(0)) {
        struct.classNotice = new NoticeFeed();
        struct.classNotice.read(iprot);
        struct.setClassNoticeIsSet(true);
      }
      if (incoming.get(1)) {
        struct.schoolNotice = new SchoolNoticeFeed();
        struct.schoolNotice.read(iprot);
        struct.setSchoolNoticeIsSet(true);
      }
    }
  }

}
