/*
 * Holds a notice subtype as an integer id plus a name, and moves it through three encodings:
 * Android Parcel, Thrift protocols, and Java serialization. For Thrift, read and write pick a
 * field-tagged standard scheme or a positional tuple scheme from the protocol's getScheme result.
 * Java serialization is routed through that same write and read over TCompactProtocol. Whether the
 * id is present is tracked by a bit in __isset_bitfield, while the name counts as present only
 * when it is non-null. Both fields are required, so the standard read rejects data without an id,
 * and validate rejects a null name before any standard write.
 */
package com.qualatec.thrift.cloudcampus;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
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

@SuppressWarnings("all")
public class NoticeSubtype implements Parcelable,Serializable, Cloneable, Comparable<NoticeSubtype>, TBase<NoticeSubtype, NoticeSubtype.Field2>{
	/**
	 * Primitive, so 0 is both the default and a legal value; isSetNoticeSubtypeId tells them
	 * apart.
	 */
	public int noticeSubtypeId;
	public String noticeSubtypeName;

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// The order here (flag byte, id, name) must match the Parcel constructor exactly, because
		// a Parcel is read back positionally.
		out.writeByte(__isset_bitfield);
		out.writeInt(noticeSubtypeId);
		out.writeString(noticeSubtypeName);

	}

	@Override
	public int describeContents() {
		// Returning 0 tells Android the parcel carries no file descriptors.
		return 0;
	}
	/** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
	public enum Field2 implements TFieldIdEnum {
		/**
		 * The short values are the Thrift wire field ids, and they must agree with the cases in
		 * findByThriftId and the standard scheme's read switch.
		 */
		NOTICE_SUBTYPE_ID((short)1, "noticeSubtypeId"),
		NOTICE_SUBTYPE_NAME((short)2, "noticeSubtypeName");

		/**
		 * Filled once by the static block below from every constant's field name, so findByName
		 * returns null for any other string.
		 */
		private static final Map<String, Field2> byName = new HashMap<String, Field2>();

		static {
			for (Field2 field : EnumSet.allOf(Field2.class)) {
				byName.put(field.getFieldName(), field);
			}
		}

		/**
		 * Find the Field2 constant that matches fieldId, or null if its not found.
		 */
		public static Field2 findByThriftId(int fieldId) {
			// Ids outside 1 and 2 return null rather than throwing, so callers can skip fields
			// they do not know.
			switch(fieldId) {
				case 1: // NOTICE_SUBTYPE_ID
					return NOTICE_SUBTYPE_ID;
				case 2: // NOTICE_SUBTYPE_NAME
					return NOTICE_SUBTYPE_NAME;
				default:
					return null;
			}
		}

		/**
		 * Find the Field2 constant that matches fieldId, throwing an exception
		 * if it is not found.
		 */
		public static Field2 findByThriftIdOrThrow(int fieldId) {
			Field2 fields = findByThriftId(fieldId);
			if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
			return fields;
		}

		/**
		 * Find the Field2 constant that matches name, or null if its not found.
		 */
		public static Field2 findByName(String name) {
			return byName.get(name);
		}

		private final short _thriftId;
		private final String _fieldName;

		Field2(short thriftId, String fieldName) {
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
	private static final int __NOTICESUBTYPEID_ISSET_ID = 0;
	/**
	 * Bit 0 (__NOTICESUBTYPEID_ISSET_ID) records whether noticeSubtypeId was assigned, because the
	 * int itself cannot be null.
	 */
	private byte __isset_bitfield = 0;
	public static final Map<Field2, FieldMetaData> metaDataMap;
	static {
		// The EnumMap is wrapped read-only and registered under this class, so generic Thrift code
		// can look up the field types and required flags.
		Map<Field2, FieldMetaData> tmpMap = new EnumMap<Field2, FieldMetaData>(Field2.class);
		tmpMap.put(Field2.NOTICE_SUBTYPE_ID, new FieldMetaData("noticeSubtypeId", TFieldRequirementType.REQUIRED,
						new FieldValueMetaData(TType.I32)));
		tmpMap.put(Field2.NOTICE_SUBTYPE_NAME, new FieldMetaData("noticeSubtypeName", TFieldRequirementType.REQUIRED,
						new FieldValueMetaData(TType.STRING)));
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		FieldMetaData.addStructMetaDataMap(NoticeSubtype.class, metaDataMap);
	}

	public NoticeSubtype() {
	}

	public NoticeSubtype(
					int noticeSubtypeId,
					String noticeSubtypeName)
	{
		this();
		this.noticeSubtypeId = noticeSubtypeId;
		// Only the id gets an explicit flag, because a name's presence follows from it being
		// non-null.
		setNoticeSubtypeIdIsSet(true);
		this.noticeSubtypeName = noticeSubtypeName;
	}

	/**
	 * Performs a deep copy on <i>other</i>.
	 */
	public NoticeSubtype(NoticeSubtype other) {
		// Copying the bitfield keeps the id's set flag, and the String reference can be shared
		// because Java strings are immutable.
		__isset_bitfield = other.__isset_bitfield;
		this.noticeSubtypeId = other.noticeSubtypeId;
		if (other.isSetNoticeSubtypeName()) {
			this.noticeSubtypeName = other.noticeSubtypeName;
		}
	}
	public NoticeSubtype(Parcel in){
		// Reads in the same order writeToParcel wrote: flag byte, id, name.
		__isset_bitfield = in.readByte();
		noticeSubtypeId = in.readInt();
		noticeSubtypeName = in.readString();

	}

	public NoticeSubtype deepCopy() {
		return new NoticeSubtype(this);
	}

	@Override
	public void clear() {
		// After clearing, validate fails until a name is assigned again.
		setNoticeSubtypeIdIsSet(false);
		this.noticeSubtypeId = 0;
		this.noticeSubtypeName = null;
	}

	public int getNoticeSubtypeId() {
		return this.noticeSubtypeId;
	}

	public NoticeSubtype setNoticeSubtypeId(int noticeSubtypeId) {
		this.noticeSubtypeId = noticeSubtypeId;
		setNoticeSubtypeIdIsSet(true);
		return this;
	}

	public void unsetNoticeSubtypeId() {
		// Only the flag bit is cleared, so getNoticeSubtypeId still returns the previous value.
		__isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __NOTICESUBTYPEID_ISSET_ID);
	}

	/** Returns true if field noticeSubtypeId is set (has been assigned a value) and false otherwise */
	public boolean isSetNoticeSubtypeId() {
		return EncodingUtils.testBit(__isset_bitfield, __NOTICESUBTYPEID_ISSET_ID);
	}

	public void setNoticeSubtypeIdIsSet(boolean value) {
		__isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __NOTICESUBTYPEID_ISSET_ID, value);
	}

	public String getNoticeSubtypeName() {
		return this.noticeSubtypeName;
	}

	public NoticeSubtype setNoticeSubtypeName(String noticeSubtypeName) {
		this.noticeSubtypeName = noticeSubtypeName;
		return this;
	}

	public void unsetNoticeSubtypeName() {
		this.noticeSubtypeName = null;
	}

	/** Returns true if field noticeSubtypeName is set (has been assigned a value) and false otherwise */
	public boolean isSetNoticeSubtypeName() {
		return this.noticeSubtypeName != null;
	}

	public void setNoticeSubtypeNameIsSet(boolean value) {
		// Passing true has no effect, since the name becomes set only by assigning a non-null
		// string.
		if (!value) {
			this.noticeSubtypeName = null;
		}
	}

	@SuppressWarnings("unchecked")
	public void setFieldValue(Field2 field, Object value) {
		switch (field) {
			case NOTICE_SUBTYPE_ID:
				// A null value unsets the field, and any non-null value must be an Integer or the
				// cast throws ClassCastException.
				if (value == null) {
					unsetNoticeSubtypeId();
				} else {
					setNoticeSubtypeId((Integer)value);
				}
				break;

			case NOTICE_SUBTYPE_NAME:
				if (value == null) {
					unsetNoticeSubtypeName();
				} else {
					setNoticeSubtypeName((String)value);
				}
				break;

		}
	}

	public Object getFieldValue(Field2 field) {
		switch (field) {
			case NOTICE_SUBTYPE_ID:
				// The int is returned boxed as an Integer.
				return getNoticeSubtypeId();

			case NOTICE_SUBTYPE_NAME:
				return getNoticeSubtypeName();

		}
		throw new IllegalStateException();
	}

	/** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
	public boolean isSet(Field2 field) {
		// Checked first because switching on a null enum would throw NullPointerException instead.
		if (field == null) {
			throw new IllegalArgumentException();
		}

		switch (field) {
			case NOTICE_SUBTYPE_ID:
				return isSetNoticeSubtypeId();
			case NOTICE_SUBTYPE_NAME:
				return isSetNoticeSubtypeName();
		}
		throw new IllegalStateException();
	}

	@Override
	public boolean equals(Object that) {
		if (that == null)
			return false;
		if (that instanceof NoticeSubtype)
			return this.equals((NoticeSubtype)that);
		return false;
	}

	public boolean equals(NoticeSubtype that) {
		if (that == null)
			return false;

		// The ids are compared by value alone, without their set flags, so an unset id holding 0
		// equals a set id of 0.
		if (this.noticeSubtypeId != that.noticeSubtypeId)
			return false;

		boolean this_present_noticeSubtypeName = this.isSetNoticeSubtypeName();
		boolean that_present_noticeSubtypeName = that.isSetNoticeSubtypeName();
		// Two absent names count as equal, and exactly one absent name makes the objects unequal.
		if (this_present_noticeSubtypeName || that_present_noticeSubtypeName) {
			if (!(this_present_noticeSubtypeName && that_present_noticeSubtypeName))
				return false;
			if (!this.noticeSubtypeName.equals(that.noticeSubtypeName))
				return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Example: id 5 with a null name gives (5+8191)*8191 = 67133436, plus 524287 = 67657723;
		// large ids wrap around silently in int arithmetic.
		int hash = (noticeSubtypeId + 8191) * 8191;
		hash += isSetNoticeSubtypeName() ? 131071 : 524287;
		if (isSetNoticeSubtypeName())
			hash = hash * 8191 + noticeSubtypeName.hashCode();
		return hash;
	}

	@Override
	public int compareTo(NoticeSubtype other) {
		// Objects of different runtime classes are ordered by class name before any field is
		// examined.
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;

		// Boolean ordering puts unset before set, so an object with no id sorts ahead of one with
		// id 0.
		lastComparison = Boolean.valueOf(isSetNoticeSubtypeId()).compareTo(other.isSetNoticeSubtypeId());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetNoticeSubtypeId()) {
			lastComparison = TBaseHelper.compareTo(this.noticeSubtypeId, other.noticeSubtypeId);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetNoticeSubtypeName()).compareTo(other.isSetNoticeSubtypeName());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetNoticeSubtypeName()) {
			lastComparison = TBaseHelper.compareTo(this.noticeSubtypeName, other.noticeSubtypeName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		return 0;
	}

	public Field2 fieldForId(int fieldId) {
		return Field2.findByThriftId(fieldId);
	}

	public void read(TProtocol iprot) throws TException {
		// The scheme helper decides between tagged and positional decoding based on the protocol.
		scheme(iprot).read(iprot, this);
	}

	public void write(TProtocol oprot) throws TException {
		scheme(oprot).write(oprot, this);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("NoticeSubtype(");

		sb.append("noticeSubtypeId:");
		sb.append(this.noticeSubtypeId);
		sb.append(", ");
		sb.append("noticeSubtypeName:");
		if (this.noticeSubtypeName == null) {
			sb.append("null");
		} else {
			sb.append(this.noticeSubtypeName);
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Only the name is checked here, because the id's presence lives in the bitfield and is
	 * checked by the standard read.
	 */
	public void validate() throws TException {
		// check for required fields
		if (noticeSubtypeName == null) {
			throw new TProtocolException("Required field 'noticeSubtypeName' was not present! Struct: " + toString());
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		try {
			// TCompactProtocol reports the standard scheme, so the stream gets tagged fields, and
			// a null name fails validate as an IOException.
			write(new TCompactProtocol(new TIOStreamTransport(out)));
		} catch (TException te) {
			throw new IOException(te);
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		try {
			// it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
			__isset_bitfield = 0;
			read(new TCompactProtocol(new TIOStreamTransport(in)));
		} catch (TException te) {
			throw new IOException(te);
		}
	}

	/**
	 * Android requires this static CREATOR to rebuild the object from a Parcel using the Parcel
	 * constructor.
	 */
	public static final Creator<NoticeSubtype> CREATOR = new Creator<NoticeSubtype>() {
		@Override
		public NoticeSubtype createFromParcel (Parcel in){
			return new NoticeSubtype(in);
		}
		@Override
		public NoticeSubtype[] newArray(int size){
			return new NoticeSubtype[size];
		}
	};

	private static class NoticeSubtypeStandardSchemeFactory implements SchemeFactory {
		public NoticeSubtypeStandardScheme getScheme() {
			return new NoticeSubtypeStandardScheme();
		}
	}

	private static class NoticeSubtypeStandardScheme extends StandardScheme<NoticeSubtype> {

		public void read(TProtocol iprot, NoticeSubtype struct) throws TException {
			TField schemeField;
			iprot.readStructBegin();
			// Reads fields until the STOP marker, so they may arrive in any order and unknown ids
			// are skipped.
			while (true)
			{
				schemeField = iprot.readFieldBegin();
				if (schemeField.type == TType.STOP) {
					break;
				}
				switch (schemeField.id) {
					case 1: // NOTICE_SUBTYPE_ID
						// A known id arriving with an unexpected wire type is skipped rather than
						// rejected, and the missing-field checks below then catch it.
						if (schemeField.type == TType.I32) {
							struct.noticeSubtypeId = iprot.readI32();
							struct.setNoticeSubtypeIdIsSet(true);
						} else {
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 2: // NOTICE_SUBTYPE_NAME
						if (schemeField.type == TType.STRING) {
							struct.noticeSubtypeName = iprot.readString();
							struct.setNoticeSubtypeNameIsSet(true);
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
			if (!struct.isSetNoticeSubtypeId()) {
				throw new TProtocolException("Required field 'noticeSubtypeId' was not found in serialized data! Struct: " + toString());
			}
			// After the id check, validate covers the name, so a successful read always leaves
			// both fields present.
			struct.validate();
		}

		public void write(TProtocol oprot, NoticeSubtype struct) throws TException {
			struct.validate();

			// Writes the struct header and then always the id field, because a primitive has no
			// null state to test.
			oprot.writeStructBegin(STRUCT_DESC);
			oprot.writeFieldBegin(NOTICE_SUBTYPE_ID_FIELD_DESC);
			oprot.writeI32(struct.noticeSubtypeId);
			oprot.writeFieldEnd();
			if (struct.noticeSubtypeName != null) {
				oprot.writeFieldBegin(NOTICE_SUBTYPE_NAME_FIELD_DESC);
				oprot.writeString(struct.noticeSubtypeName);
				oprot.writeFieldEnd();
			}
			// The STOP marker ends the field loop in the standard read.
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	private static class NoticeSubtypeTupleSchemeFactory implements SchemeFactory {
		public NoticeSubtypeTupleScheme getScheme() {
			return new NoticeSubtypeTupleScheme();
		}
	}

	private static class NoticeSubtypeTupleScheme extends TupleScheme<NoticeSubtype> {

		@Override
		public void write(TProtocol prot, NoticeSubtype struct) throws TException {
			TTupleProtocol oprot = (TTupleProtocol) prot;
			// The values are written positionally without field headers or a STOP marker, and
			// validate is not called, so the reader must take exactly an id and then a name.
			oprot.writeI32(struct.noticeSubtypeId);
			oprot.writeString(struct.noticeSubtypeName);
		}

		@Override
		public void read(TProtocol prot, NoticeSubtype struct) throws TException {
			TTupleProtocol iprot = (TTupleProtocol) prot;
			struct.noticeSubtypeId = iprot.readI32();
			// Both flags are set unconditionally, because the tuple format carries no per-field
			// presence information.
			struct.setNoticeSubtypeIdIsSet(true);
			struct.noticeSubtypeName = iprot.readString();
			struct.setNoticeSubtypeNameIsSet(true);
		}
	}

	private static <S extends IScheme> S scheme(TProtocol proto) {
		// A protocol whose getScheme returns StandardScheme, such as TCompactProtocol, gets tagged
		// encoding, while any other gets the tuple scheme, with a new scheme instance built on
		// each call.
		return (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
	}
	private static final TStruct STRUCT_DESC = new TStruct("NoticeSubtype");

	/**
	 * These ids and types must match Field2 and the read switch, or written fields would be
	 * skipped on read.
	 */
	private static final TField NOTICE_SUBTYPE_ID_FIELD_DESC = new TField("noticeSubtypeId", TType.I32, (short)1);
	private static final TField NOTICE_SUBTYPE_NAME_FIELD_DESC = new TField("noticeSubtypeName", TType.STRING, (short)2);

	private static final SchemeFactory STANDARD_SCHEME_FACTORY = new NoticeSubtypeStandardSchemeFactory();
	private static final SchemeFactory TUPLE_SCHEME_FACTORY = new NoticeSubtypeTupleSchemeFactory();

}
