/*
 * Holds a request with five optional parts (a nested TopicDetail, two lists of longs, a list of
 * strings and one string) and converts it to and from Thrift protocols. A field counts as present
 * exactly when it is non-null, so the setters, the isSet checks, equals, hashCode, compareTo and
 * both wire formats all use that one test. read and write look up a scheme by the protocol's
 * getScheme() class and hand the struct to one of two nested codecs. The standard codec writes
 * each present field with its id and type tag and skips anything it does not recognise. The tuple
 * codec writes a five-bit presence mask followed by the bare values in field order. Java
 * serialization is redirected through the compact protocol, so this class has a single wire
 * layout.
 */
package com.qualatec.thrift.qa;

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
 * Mutable value type with public fields; callers may assign the fields directly, which has the
 * same effect as the setters because presence is never tracked separately from nullness.
 */
public class PostTopicReq implements Serializable, Cloneable, Comparable<PostTopicReq>, TBase<PostTopicReq, PostTopicReq.Field2> {
  private static final TStruct STRUCT_DESC = new TStruct("PostTopicReq");

  /**
   * Name, wire type and id for each field, used only by the standard writer; the ids 1 to 5 must
   * match the case labels in the standard reader and the Field2 constants, or fields written by
   * one side land in the wrong slot or are skipped by the other.
   */
  private static final TField TOPIC_FIELD_DESC = new TField("topic", TType.STRUCT, (short)1);
  private static final TField AREAS_FIELD_DESC = new TField("areas", TType.LIST, (short)2);
  private static final TField SCHOOLS_FIELD_DESC = new TField("schools", TType.LIST, (short)3);
  private static final TField PLATFORMS_FIELD_DESC = new TField("platforms", TType.LIST, (short)4);
  private static final TField FAKE_ID_FIELD_DESC = new TField("fakeId", TType.STRING, (short)5);

  /**
   * Filled once in the static block with exactly two entries, keyed by the scheme class a protocol
   * reports; read and write fetch a fresh codec from the matching factory on every call.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<>();
  static {
    schemes.put(StandardScheme.class, new PostTopicReqStandardSchemeFactory());
    schemes.put(TupleScheme.class, new PostTopicReqTupleSchemeFactory());
  }

  /**
   * Every field is optional: null means absent, and absent fields are left out of the encoded
   * output altogether.
   */
  public TopicDetail topic;
  public List<Long> areas;
  public List<Long> schools;
  public List<String> platforms;
  public String fakeId;

  /**
   * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
   */
  public enum Field2 implements TFieldIdEnum {
    /**
     * Each constant pairs the numeric id used on the wire with the name used by findByName; both
     * must stay in step with the TField descriptors above.
     */
    TOPIC((short)1, "topic"),
    AREAS((short)2, "areas"),
    SCHOOLS((short)3, "schools"),
    PLATFORMS((short)4, "platforms"),
    FAKE_ID((short)5, "fakeId");

    /**
     * Filled from every constant in the static block, so findByName matches the exact,
     * case-sensitive names "topic" through "fakeId" and returns null for anything else.
     */
    private static final Map<String, Field2> byName = new HashMap<>();

    static {
      for (Field2 field : EnumSet.allOf(Field2.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the constant that matches fieldId, or null if its not found.
     */
    public static Field2 findByThriftId(int fieldId) {
      // Maps wire ids 1 to 5 to constants; any other id, including 0 or a negative number, yields
      // null, which is how fieldForId reports an unknown field.
      switch(fieldId) {
        case 1: // TOPIC
          return TOPIC;
        case 2: // AREAS
          return AREAS;
        case 3: // SCHOOLS
          return SCHOOLS;
        case 4: // PLATFORMS
          return PLATFORMS;
        case 5: // FAKE_ID
          return FAKE_ID;
        default:
          return null;
      }
    }

    /**
     * Find the constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static Field2 findByThriftIdOrThrow(int fieldId) {
      // Same lookup as findByThriftId, but turns a null result into an IllegalArgumentException,
      // e.g. an id of 6 gives "Field 6 doesn't exist!".
      Field2 fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the constant that matches name, or null if its not found.
     */
    public static Field2 findByName(String name) {
      return Field2.byName.get(name);
    }

    private final short _thriftId;
    private final String _fieldName;

    Field2(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    @Override
    public short getThriftFieldId() {
      return _thriftId;
    }

    @Override
    public String getFieldName() {
      return _fieldName;
    }
  }

  // OPTIONALS
  private static final Field2[] optionals = {Field2.TOPIC, Field2.AREAS,Field2.SCHOOLS,Field2.PLATFORMS,Field2.FAKE_ID};

  /**
   * Describes each field as OPTIONAL along with its element types; it is registered with
   * FieldMetaData under this class so generic Thrift tooling can inspect the struct without
   * reflection.
   */
  public static final Map<Field2, FieldMetaData> metaDataMap;

  static {
    Map<Field2, FieldMetaData> tmpMap = new EnumMap<>(Field2.class);
    tmpMap.put(Field2.TOPIC, new FieldMetaData("topic", TFieldRequirementType.OPTIONAL,
        new StructMetaData(TType.STRUCT, TopicDetail.class)));
    tmpMap.put(Field2.AREAS, new FieldMetaData("areas", TFieldRequirementType.OPTIONAL,
        new ListMetaData(TType.LIST,
            new FieldValueMetaData(TType.I64))));
    tmpMap.put(Field2.SCHOOLS, new FieldMetaData("schools", TFieldRequirementType.OPTIONAL,
        new ListMetaData(TType.LIST,
            new FieldValueMetaData(TType.I64))));
    tmpMap.put(Field2.PLATFORMS, new FieldMetaData("platforms", TFieldRequirementType.OPTIONAL,
        new ListMetaData(TType.LIST,
            new FieldValueMetaData(TType.STRING))));
    tmpMap.put(Field2.FAKE_ID, new FieldMetaData("fakeId", TFieldRequirementType.OPTIONAL,
        new FieldValueMetaData(TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(PostTopicReq.class, metaDataMap);
  }

  /**
   * Leaves every field null, so a new instance encodes as an empty struct and passes validate.
   */
  public PostTopicReq() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public PostTopicReq(PostTopicReq other) {
    // Copies only present fields, so absent ones stay null; topic goes through TopicDetail's copy
    // constructor and each list becomes a new ArrayList, so later edits to the source lists do not
    // show up here.
    if (other.isSetTopic()) {
      this.topic = new TopicDetail(other.topic);
    }
    if (other.isSetAreas()) {
      this.areas = new ArrayList<>(other.areas);
    }
    if (other.isSetSchools()) {
      this.schools = new ArrayList<>(other.schools);
    }
    if (other.isSetPlatforms()) {
      this.platforms = new ArrayList<>(other.platforms);
    }
    if (other.isSetFakeId()) {
      // Strings are immutable, so sharing the reference is enough for a deep copy.
      this.fakeId = other.fakeId;
    }
  }

  @Override
  public PostTopicReq deepCopy() {
    return new PostTopicReq(this);
  }

  @Override
  public void clear() {
    // Resets the struct to the same state as the no-argument constructor: all five fields absent.
    this.topic = null;
    this.areas = null;
    this.schools = null;
    this.platforms = null;
    this.fakeId = null;
  }

  public TopicDetail getTopic() {
    return this.topic;
  }

  /**
   * Stores the caller's object itself, not a copy, and returns this so setters can be chained;
   * passing null is the same as unsetTopic.
   */
  public PostTopicReq setTopic(TopicDetail topic) {
    this.topic = topic;
    return this;
  }

  public void unsetTopic() {
    this.topic = null;
  }

  /** Returns true if field topic is set (has been assigned a value) and false otherwise */
  public boolean isSetTopic() {
    return this.topic != null;
  }

  /**
   * Passing true changes nothing, because presence comes only from a non-null value; passing false
   * clears the field. The readers call it with true right after assigning a value.
   */
  public void setTopicIsSet(boolean value) {
    if (!value) {
      this.topic = null;
    }
  }

  /**
   * Reports 0 for an absent list as well as for a present empty one, so use isSetAreas to tell the
   * two apart.
   */
  public int getAreasSize() {
    return (this.areas == null) ? 0 : this.areas.size();
  }

  /**
   * Returns null, not an empty iterator, when the list is absent; callers must check before
   * looping.
   */
  public Iterator<Long> getAreasIterator() {
    return (this.areas == null) ? null : this.areas.iterator();
  }

  /**
   * Creates the list on first use, which also marks the field present; the long is autoboxed into
   * the list.
   */
  public void addToAreas(long elem) {
    if (this.areas == null) {
      this.areas = new ArrayList<>();
    }
    this.areas.add(elem);
  }

  public List<Long> getAreas() {
    return this.areas;
  }

  /**
   * Keeps the caller's list object, so later changes made through that reference appear in this
   * struct and in its encoded output.
   */
  public PostTopicReq setAreas(List<Long> areas) {
    this.areas = areas;
    return this;
  }

  public void unsetAreas() {
    this.areas = null;
  }

  /** Returns true if field areas is set (has been assigned a value) and false otherwise */
  public boolean isSetAreas() {
    return this.areas != null;
  }

  public void setAreasIsSet(boolean value) {
    if (!value) {
      this.areas = null;
    }
  }

  public int getSchoolsSize() {
    return (this.schools == null) ? 0 : this.schools.size();
  }

  public Iterator<Long> getSchoolsIterator() {
    return (this.schools == null) ? null : this.schools.iterator();
  }

  public void addToSchools(long elem) {
    if (this.schools == null) {
      this.schools = new ArrayList<>();
    }
    this.schools.add(elem);
  }

  public List<Long> getSchools() {
    return this.schools;
  }

  public PostTopicReq setSchools(List<Long> schools) {
    this.schools = schools;
    return this;
  }

  public void unsetSchools() {
    this.schools = null;
  }

  /** Returns true if field schools is set (has been assigned a value) and false otherwise */
  public boolean isSetSchools() {
    return this.schools != null;
  }

  public void setSchoolsIsSet(boolean value) {
    if (!value) {
      this.schools = null;
    }
  }

  public int getPlatformsSize() {
    return (this.platforms == null) ? 0 : this.platforms.size();
  }

  public Iterator<String> getPlatformsIterator() {
    return (this.platforms == null) ? null : this.platforms.iterator();
  }

  public void addToPlatforms(String elem) {
    if (this.platforms == null) {
      this.platforms = new ArrayList<>();
    }
    this.platforms.add(elem);
  }

  public List<String> getPlatforms() {
    return this.platforms;
  }

  public PostTopicReq setPlatforms(List<String> platforms) {
    this.platforms = platforms;
    return this;
  }

  public void unsetPlatforms() {
    this.platforms = null;
  }

  /** Returns true if field platforms is set (has been assigned a value) and false otherwise */
  public boolean isSetPlatforms() {
    return this.platforms != null;
  }

  public void setPlatformsIsSet(boolean value) {
    if (!value) {
      this.platforms = null;
    }
  }

  public String getFakeId() {
    return this.fakeId;
  }

  public PostTopicReq setFakeId(String fakeId) {
    this.fakeId = fakeId;
    return this;
  }

  public void unsetFakeId() {
    this.fakeId = null;
  }

  /** Returns true if field fakeId is set (has been assigned a value) and false otherwise */
  public boolean isSetFakeId() {
    return this.fakeId != null;
  }

  public void setFakeIdIsSet(boolean value) {
    if (!value) {
      this.fakeId = null;
    }
  }

  /**
   * Routes a generic set by field constant to the typed setter, with null meaning unset; a value
   * of the wrong type fails the cast with ClassCastException, though the list casts are unchecked
   * and wrong element types only fail when an element is used.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void setFieldValue(Field2 field, Object value) {
    switch (field) {
      case TOPIC:
        if (value == null) {
          unsetTopic();
        } else {
          setTopic((TopicDetail)value);
        }
        break;

      case AREAS:
        if (value == null) {
          unsetAreas();
        } else {
          setAreas((List<Long>)value);
        }
        break;

      case SCHOOLS:
        if (value == null) {
          unsetSchools();
        } else {
          setSchools((List<Long>)value);
        }
        break;

      case PLATFORMS:
        if (value == null) {
          unsetPlatforms();
        } else {
          setPlatforms((List<String>)value);
        }
        break;

      case FAKE_ID:
        if (value == null) {
          unsetFakeId();
        } else {
          setFakeId((String)value);
        }
        break;

    }
  }

  @Override
  public Object getFieldValue(Field2 field) {
    // A null field makes the enum switch throw NullPointerException; absent fields come back as
    // null.
    switch (field) {
      case TOPIC:
        return getTopic();

      case AREAS:
        return getAreas();

      case SCHOOLS:
        return getSchools();

      case PLATFORMS:
        return getPlatforms();

      case FAKE_ID:
        return getFakeId();

    }
    // Reached only if a constant is added to Field2 without a matching case above.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  @Override
  public boolean isSet(Field2 field) {
    // Unlike getFieldValue, a null field is rejected with IllegalArgumentException before the
    // switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
      case TOPIC:
        return isSetTopic();
      case AREAS:
        return isSetAreas();
      case SCHOOLS:
        return isSetSchools();
      case PLATFORMS:
        return isSetPlatforms();
      case FAKE_ID:
        return isSetFakeId();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    if (that instanceof PostTopicReq) {
      return this.equals((PostTopicReq)that);
    }
    return false;
  }

  public boolean equals(PostTopicReq that) {
    if (that == null) {
      return false;
    }

    // Compares the fields in id order. Two structs that both lack a field count as equal on it,
    // and if only one has it they are unequal; otherwise the values are compared with their own
    // equals, so the lists must match element by element in order.
    boolean this_present_topic = true && this.isSetTopic();
    boolean that_present_topic = true && that.isSetTopic();
    if (this_present_topic || that_present_topic) {
      if (!(this_present_topic && that_present_topic)) {
        return false;
      }
      if (!this.topic.equals(that.topic)) {
        return false;
      }
    }

    boolean this_present_areas = true && this.isSetAreas();
    boolean that_present_areas = true && that.isSetAreas();
    if (this_present_areas || that_present_areas) {
      if (!(this_present_areas && that_present_areas)) {
        return false;
      }
      if (!this.areas.equals(that.areas)) {
        return false;
      }
    }

    boolean this_present_schools = true && this.isSetSchools();
    boolean that_present_schools = true && that.isSetSchools();
    if (this_present_schools || that_present_schools) {
      if (!(this_present_schools && that_present_schools)) {
        return false;
      }
      if (!this.schools.equals(that.schools)) {
        return false;
      }
    }

    boolean this_present_platforms = true && this.isSetPlatforms();
    boolean that_present_platforms = true && that.isSetPlatforms();
    if (this_present_platforms || that_present_platforms) {
      if (!(this_present_platforms && that_present_platforms)) {
        return false;
      }
      if (!this.platforms.equals(that.platforms)) {
        return false;
      }
    }

    boolean this_present_fakeId = true && this.isSetFakeId();
    boolean that_present_fakeId = true && that.isSetFakeId();
    if (this_present_fakeId || that_present_fakeId) {
      if (!(this_present_fakeId && that_present_fakeId)) {
        return false;
      }
      if (!this.fakeId.equals(that.fakeId)) {
        return false;
      }
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Builds a list of a presence flag and, if present, the value for each field, then hashes that
    // list, so hashCode agrees with equals. For example, an empty struct hashes the list of five
    // false values.
    List<Object> list = new ArrayList<>();

    boolean present_topic = true && (isSetTopic());
    list.add(present_topic);
    if (present_topic) {
      list.add(topic);
    }

    boolean present_areas = true && (isSetAreas());
    list.add(present_areas);
    if (present_areas) {
      list.add(areas);
    }

    boolean present_schools = true && (isSetSchools());
    list.add(present_schools);
    if (present_schools) {
      list.add(schools);
    }

    boolean present_platforms = true && (isSetPlatforms());
    list.add(present_platforms);
    if (present_platforms) {
      list.add(platforms);
    }

    boolean present_fakeId = true && (isSetFakeId());
    list.add(present_fakeId);
    if (present_fakeId) {
      list.add(fakeId);
    }

    return list.hashCode();
  }

  @Override
  public int compareTo(PostTopicReq other) {
    int lastComparison;

    // Instances of different runtime classes are ordered by class name first, so subclasses never
    // reach the field comparison.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    // For each field, presence is compared before the value: Boolean false sorts before true, so a
    // struct missing a field orders before one that has it, e.g. no topic versus a topic gives -1.
    // Values are compared only when both sides have the field.
    lastComparison = Boolean.valueOf(isSetTopic()).compareTo(other.isSetTopic());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTopic()) {
      lastComparison = TBaseHelper.compareTo(this.topic, other.topic);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAreas()).compareTo(other.isSetAreas());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAreas()) {
      lastComparison = TBaseHelper.compareTo(this.areas, other.areas);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSchools()).compareTo(other.isSetSchools());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSchools()) {
      lastComparison = TBaseHelper.compareTo(this.schools, other.schools);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPlatforms()).compareTo(other.isSetPlatforms());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPlatforms()) {
      lastComparison = TBaseHelper.compareTo(this.platforms, other.platforms);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFakeId()).compareTo(other.isSetFakeId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFakeId()) {
      lastComparison = TBaseHelper.compareTo(this.fakeId, other.fakeId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  @Override
  public Field2 fieldForId(int fieldId) {
    return Field2.findByThriftId(fieldId);
  }

  @Override
  public void read(TProtocol iprot) throws TException {
    // The protocol's scheme class selects the standard or tuple factory; a new codec is made per
    // call and reads straight into this instance, overwriting any field it finds in the input.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  @Override
  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Lists only present fields, separated by ", " and in id order; for example, areas [1, 2] with
    // fakeId x prints "PostTopicReq(areas:[1, 2], fakeId:x)", and an empty struct prints
    // "PostTopicReq()".
    StringBuilder sb = new StringBuilder("PostTopicReq(");
    boolean first = true;

    if (isSetTopic()) {
      sb.append("topic:");
      if (this.topic == null) {
        sb.append("null");
      } else {
        sb.append(this.topic);
      }
      first = false;
    }
    if (isSetAreas()) {
      if (!first) sb.append(", ");
      sb.append("areas:");
      if (this.areas == null) {
        sb.append("null");
      } else {
        sb.append(this.areas);
      }
      first = false;
    }
    if (isSetSchools()) {
      if (!first) sb.append(", ");
      sb.append("schools:");
      if (this.schools == null) {
        sb.append("null");
      } else {
        sb.append(this.schools);
      }
      first = false;
    }
    if (isSetPlatforms()) {
      if (!first) sb.append(", ");
      sb.append("platforms:");
      if (this.platforms == null) {
        sb.append("null");
      } else {
        sb.append(this.platforms);
      }
      first = false;
    }
    if (isSetFakeId()) {
      if (!first) sb.append(", ");
      sb.append("fakeId:");
      if (this.fakeId == null) {
        sb.append("null");
      } else {
        sb.append(this.fakeId);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * No field is required, so the only check is to recurse into a present topic; both standard
   * codec methods call this, the tuple codec does not.
   */
  public void validate() throws TException {
    // check for sub-struct validity
    if (topic != null) {
      topic.validate();
    }
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      // Java serialization writes the compact Thrift encoding into the object stream, and a
      // TException is wrapped in IOException because writeObject may not throw it.
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // Must stay the mirror of writeObject: the fields are filled from the compact encoding on
      // the same stream.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Supplies the field-tagged codec for protocols that report StandardScheme.
   */
  private static class PostTopicReqStandardSchemeFactory implements SchemeFactory {
    @Override
    public PostTopicReqStandardScheme getScheme() {
      return new PostTopicReqStandardScheme();
    }
  }

  private static class PostTopicReqStandardScheme extends StandardScheme<PostTopicReq> {

    @Override
    public void read(TProtocol iprot, PostTopicReq struct) throws TException {
      TField schemeField;
      // Reads tagged fields until the STOP marker; the fields may arrive in any order, and a
      // repeated id simply replaces the earlier value.
      iprot.readStructBegin();
      while (true) {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) {
          break;
        }
        // A known id whose type tag does not match is skipped rather than rejected, so
        // incompatible writers lose that field instead of failing the whole read.
        switch (schemeField.id) {
          case 1: // TOPIC
            if (schemeField.type == TType.STRUCT) {
              struct.topic = new TopicDetail();
              struct.topic.read(iprot);
              struct.setTopicIsSet(true);
            } else {
              // Skipping consumes the whole value, nested content included, so the stream stays
              // aligned for the next field header.
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // AREAS
            if (schemeField.type == TType.LIST) {
              {
                TList list = iprot.readListBegin();
                // Presizes the list from the count in the list header, then reads exactly that
                // many 64-bit values; the element type in the header is not checked.
                struct.areas = new ArrayList<>(list.size);
                long elem;
                for (int i = 0; i < list.size; ++i) {
                  elem = iprot.readI64();
                  struct.areas.add(elem);
                }
                iprot.readListEnd();
              }
              struct.setAreasIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // SCHOOLS
            if (schemeField.type == TType.LIST) {
              {
                TList list = iprot.readListBegin();
                struct.schools = new ArrayList<>(list.size);
                long elem;
                for (int i = 0; i < list.size; ++i) {
                  elem = iprot.readI64();
                  struct.schools.add(elem);
                }
                iprot.readListEnd();
              }
              struct.setSchoolsIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // PLATFORMS
            if (schemeField.type == TType.LIST) {
              {
                TList list = iprot.readListBegin();
                struct.platforms = new ArrayList<>(list.size);
                String elem;
                for (int i = 0; i < list.size; ++i) {
                  elem = iprot.readString();
                  struct.platforms.add(elem);
                }
                iprot.readListEnd();
              }
              struct.setPlatformsIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // FAKE_ID
            if (schemeField.type == TType.STRING) {
              struct.fakeId = iprot.readString();
              struct.setFakeIdIsSet(true);
            } else {
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Ids this struct does not know are skipped, which lets newer writers add fields
            // without breaking this reader.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs after the whole struct has been consumed, so a nested topic that fails validation
      // throws only once the stream position is already past this struct.
      struct.validate();
    }

    @Override
    public void write(TProtocol oprot, PostTopicReq struct) throws TException {
      // Validates before any bytes are written, so a failing topic leaves nothing partial of this
      // struct in the output.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // The null test and the isSet test are the same condition here; each present field is
      // written as header, value, end, in id order.
      if (struct.topic != null) {
        if (struct.isSetTopic()) {
          oprot.writeFieldBegin(TOPIC_FIELD_DESC);
          struct.topic.write(oprot);
          oprot.writeFieldEnd();
        }
      }
      if (struct.areas != null) {
        if (struct.isSetAreas()) {
          oprot.writeFieldBegin(AREAS_FIELD_DESC);
          {
            // The list header carries the element type and count, and the count is taken from
            // size() at this moment, so the list must not change while it is being written.
            oprot.writeListBegin(new TList(TType.I64, struct.areas.size()));
            for (long item : struct.areas) {
              oprot.writeI64(item);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      if (struct.schools != null) {
        if (struct.isSetSchools()) {
          oprot.writeFieldBegin(SCHOOLS_FIELD_DESC);
          {
            oprot.writeListBegin(new TList(TType.I64, struct.schools.size()));
            for (long item : struct.schools) {
              oprot.writeI64(item);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      if (struct.platforms != null) {
        if (struct.isSetPlatforms()) {
          oprot.writeFieldBegin(PLATFORMS_FIELD_DESC);
          {
            oprot.writeListBegin(new TList(TType.STRING, struct.platforms.size()));
            for (String item : struct.platforms) {
              oprot.writeString(item);
            }
            oprot.writeListEnd();
          }
          oprot.writeFieldEnd();
        }
      }
      if (struct.fakeId != null) {
        if (struct.isSetFakeId()) {
          oprot.writeFieldBegin(FAKE_ID_FIELD_DESC);
          oprot.writeString(struct.fakeId);
          oprot.writeFieldEnd();
        }
      }
      // The STOP marker is what ends the reader's loop; without it the reader would take the next
      // bytes as another field header.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Supplies the compact positional codec for protocols that report TupleScheme.
   */
  private static class PostTopicReqTupleSchemeFactory implements SchemeFactory {
    @Override
    public PostTopicReqTupleScheme getScheme() {
      return new PostTopicReqTupleScheme();
    }
  }

  private static class PostTopicReqTupleScheme extends TupleScheme<PostTopicReq> {

    @Override
    public void write(TProtocol prot, PostTopicReq struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit i stands for field id i+1, e.g. a struct with only areas and fakeId gets bits 1 and 4.
      BitSet optionals = new BitSet();
      if (struct.isSetTopic()) {
        optionals.set(0);
      }
      if (struct.isSetAreas()) {
        optionals.set(1);
      }
      if (struct.isSetSchools()) {
        optionals.set(2);
      }
      if (struct.isSetPlatforms()) {
        optionals.set(3);
      }
      if (struct.isSetFakeId()) {
        optionals.set(4);
      }
      // Exactly five bits are written, matching readBitSet(5) on the other side; values then
      // follow in bit order with no field headers, so both sides must agree on the field order
      // exactly.
      oprot.writeBitSet(optionals, 5);
      if (struct.isSetTopic()) {
        struct.topic.write(oprot);
      }
      if (struct.isSetAreas()) {
        {
          // Lists carry only an i32 count followed by the elements, with no type tag; the reader
          // takes the element type from its own code.
          oprot.writeI32(struct.areas.size());
          for (long item : struct.areas) {
            oprot.writeI64(item);
          }
        }
      }
      if (struct.isSetSchools()) {
        {
          oprot.writeI32(struct.schools.size());
          for (long item : struct.schools) {
            oprot.writeI64(item);
          }
        }
      }
      if (struct.isSetPlatforms()) {
        {
          oprot.writeI32(struct.platforms.size());
          for (String item : struct.platforms) {
            oprot.writeString(item);
          }
        }
      }
      if (struct.isSetFakeId()) {
        // The tuple writer never calls validate, so a topic that would fail validation is still
        // written.
        oprot.writeString(struct.fakeId);
      }
    }

    @Override
    public void read(TProtocol prot, PostTopicReq struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the five-bit presence mask first; each set bit means its value follows in the
      // stream, in the same order the writer used.
      BitSet incoming = iprot.readBitSet(5);
      if (incoming.get(0)) {
        struct.topic = new TopicDetail();
        struct.topic.read(iprot);
        struct.setTopicIsSet(true);
      }
      if (incoming.get(1)) {
        {
          // The TList is built locally just to hold the count; the element type is fixed by this
          // code, not read from the stream.
          TList list = new TList(TType.I64, iprot.readI32());
          struct.areas = new ArrayList<Long>(list.size);
          long elem;
          for (int i = 0; i < list.size; ++i) {
            elem = iprot.readI64();
            struct.areas.add(elem);
          }
        }
        struct.setAreasIsSet(true);
      }
      if (incoming.get(2)) {
        {
          TList list = new TList(TType.I64, iprot.readI32());
          struct.schools = new ArrayList<Long>(list.size);
          long elem;
          for (int i = 0; i < list.size; ++i) {
            elem = iprot.readI64();
            struct.schools.add(elem);
          }
        }
        struct.setSchoolsIsSet(true);
      }
      if (incoming.get(3)) {
        {
          TList list = new TList(TType.STRING, iprot.readI32());
          struct.platforms = new ArrayList<>(list.size);
          String elem;
          for (int i = 0; i < list.size; ++i) {
            elem = iprot.readString();
            struct.platforms.add(elem);
          }
        }
        struct.setPlatformsIsSet(true);
      }
      if (incoming.get(4)) {
        // Fields whose bit is clear are left untouched rather than cleared, so reading into a
        // reused instance keeps any older values for those fields.
        struct.fakeId = iprot.readString();
        struct.setFakeIdIsSet(true);
      }
    }

  }

}
