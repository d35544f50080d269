/*
 * Holds a response made of three optional lists (banners, plugins and course modules) and moves it
 * through Thrift protocols, Java serialization and Android Parcels. A list counts as set exactly
 * when its reference is non-null, and that one rule drives the setters, equals, hashCode,
 * compareTo, toString and both wire formats. read and write ask the protocol which scheme it uses
 * and hand the work to a standard scheme, which tags each field with its id, or to a tuple scheme,
 * which sends a presence mask followed by only the present lists. Java serialization goes through
 * the compact protocol, and the Parcel path writes and reads the three lists in one fixed order.
 */
package com.qualatec.thrift.cloudcampus;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualatec.thrift.plugin.Plugin;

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
 * 获取直播主页面
 */
public class GetLiveHomeRsp implements Parcelable, Serializable, Cloneable, Comparable<GetLiveHomeRsp>, TBase<GetLiveHomeRsp, GetLiveHomeRsp.Field> {
    private static final TStruct STRUCT_DESC = new TStruct("GetLiveHomeRsp");


    /**
     * The ids 1, 2 and 3 in these descriptors are what the standard scheme puts on the wire and
     * what Field.findByThriftId maps back. Changing one breaks compatibility with peers that use
     * the old id.
     */
    private static final TField BANNER_LIST_FIELD_DESC = new TField("bannerList", TType.LIST, (short)1);
    private static final TField PLUGIN_LIST_FIELD_DESC = new TField("pluginList", TType.LIST, (short)2);
    private static final TField MODULE_LIST_FIELD_DESC = new TField("moduleList", TType.LIST, (short)3);

    /**
     * Maps a scheme class to the factory that builds its reader/writer. read and write look up the
     * entry with the protocol's getScheme() result, so both StandardScheme and TupleScheme must be
     * registered here.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        schemes.put(StandardScheme.class, new GetLiveHomeRspStandardSchemeFactory());
        schemes.put(TupleScheme.class, new GetLiveHomeRspTupleSchemeFactory());
    }

    /**
     * The null reference is the only presence marker for these three lists; there are no separate
     * isset bits.
     */
    private List<Banner> bannerList; // optional
    private List<Plugin> pluginList; // optional
    private List<YKCourseModule> moduleList; // optional

    /**
     * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
     */
    public enum Field implements TFieldIdEnum {
        BANNER_LIST((short)1, "bannerList"),
        PLUGIN_LIST((short)2, "pluginList"),
        MODULE_LIST((short)3, "moduleList");

        /**
         * Filled once at class initialisation from every constant, so findByName only answers for
         * the exact wire names "bannerList", "pluginList" and "moduleList".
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
            // Unknown ids return null rather than throwing. This lets fieldForId report fields
            // that a newer peer sent and this struct does not know.
            switch(fieldId) {
                case 1: // BANNER_LIST
                    return BANNER_LIST;
                case 2: // PLUGIN_LIST
                    return PLUGIN_LIST;
                case 3: // MODULE_LIST
                    return MODULE_LIST;
                default:
                    return null;
            }
        }

        /**
         * Find the Field constant that matches fieldId, throwing an exception
         * if it is not found.
         */
        public static Field findByThriftIdOrThrow(int fieldId) {
            // For example, findByThriftIdOrThrow(4) finds no constant and throws
            // IllegalArgumentException with the message "Field 4 doesn't exist!".
            Field fields = findByThriftId(fieldId);
            if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return fields;
        }

        /**
         * Find the Field constant that matches name, or null if its not found.
         */
        public static Field findByName(String name) {
            return byName.get(name);
        }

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

    private static final Field[] optionals = {Field.BANNER_LIST,Field.PLUGIN_LIST,Field.MODULE_LIST};
    public static final Map<Field, FieldMetaData> metaDataMap;
    static {
        // Built in an EnumMap, then wrapped read-only and registered globally by class. Code that
        // looks up metadata through FieldMetaData can then find each field's name, OPTIONAL
        // requirement and element struct type.
        Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
        tmpMap.put(Field.BANNER_LIST, new FieldMetaData("bannerList", TFieldRequirementType.OPTIONAL,
                new ListMetaData(TType.LIST,
                        new StructMetaData(TType.STRUCT, Banner.class))));
        tmpMap.put(Field.PLUGIN_LIST, new FieldMetaData("pluginList", TFieldRequirementType.OPTIONAL,
                new ListMetaData(TType.LIST,
                        new StructMetaData(TType.STRUCT, Plugin.class))));
        tmpMap.put(Field.MODULE_LIST, new FieldMetaData("moduleList", TFieldRequirementType.OPTIONAL,
                new ListMetaData(TType.LIST,
                        new StructMetaData(TType.STRUCT, YKCourseModule.class))));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(GetLiveHomeRsp.class, metaDataMap);
    }

    public GetLiveHomeRsp() {
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public GetLiveHomeRsp(GetLiveHomeRsp other) {
        // Each list is rebuilt with the source size as its capacity, and every element goes
        // through its own copy constructor. An unset source field stays null, so the copy keeps
        // the same presence pattern as the original.
        if (other.isSetBannerList()) {
            List<Banner> __this__bannerList = new ArrayList<Banner>(other.bannerList.size());
            for (Banner other_element : other.bannerList) {
                __this__bannerList.add(new Banner(other_element));
            }
            this.bannerList = __this__bannerList;
        }
        if (other.isSetPluginList()) {
            List<Plugin> __this__pluginList = new ArrayList<Plugin>(other.pluginList.size());
            for (Plugin other_element : other.pluginList) {
                __this__pluginList.add(new Plugin(other_element));
            }
            this.pluginList = __this__pluginList;
        }
        if (other.isSetModuleList()) {
            List<YKCourseModule> __this__moduleList = new ArrayList<YKCourseModule>(other.moduleList.size());
            for (YKCourseModule other_element : other.moduleList) {
                __this__moduleList.add(new YKCourseModule(other_element));
            }
            this.moduleList = __this__moduleList;
        }
    }

    /**
     * Delegates to the copy constructor, so the result shares no list instances with this object.
     */
    public GetLiveHomeRsp deepCopy() {
        return new GetLiveHomeRsp(this);
    }

    @Override
    public void clear() {
        // Resets all three fields to unset; after this every isSet method returns false.
        this.bannerList = null;
        this.pluginList = null;
        this.moduleList = null;
    }

    public int getBannerListSize() {
        return (this.bannerList == null) ? 0 : this.bannerList.size();
    }

    /**
     * Returns null, not an empty iterator, when the list is unset, while the matching size method
     * returns 0. Callers that iterate must check for null.
     */
    public Iterator<Banner> getBannerListIterator() {
        return (this.bannerList == null) ? null : this.bannerList.iterator();
    }

    /**
     * Creates the list on first use, so adding one element to an unset field makes it set with a
     * size of 1.
     */
    public void addToBannerList(Banner elem) {
        if (this.bannerList == null) {
            this.bannerList = new ArrayList<Banner>();
        }
        this.bannerList.add(elem);
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes are seen by equals, hashCode
     * and serialization.
     */
    public List<Banner> getBannerList() {
        return this.bannerList;
    }

    /**
     * Stores the caller's list by reference. Passing null is the same as unsetBannerList, and the
     * method returns this so calls can be chained.
     */
    public GetLiveHomeRsp setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
        return this;
    }

    public void unsetBannerList() {
        this.bannerList = null;
    }

    /** Returns true if field bannerList is set (has been assigned a value) and false otherwise */
    public boolean isSetBannerList() {
        return this.bannerList != null;
    }

    /**
     * Only false has an effect, and it clears the list. Passing true changes nothing, because
     * presence comes from the list reference alone; the read paths call it with true after the
     * list is already assigned.
     */
    public void setBannerListIsSet(boolean value) {
        if (!value) {
            this.bannerList = null;
        }
    }

    public int getPluginListSize() {
        return (this.pluginList == null) ? 0 : this.pluginList.size();
    }

    public Iterator<Plugin> getPluginListIterator() {
        return (this.pluginList == null) ? null : this.pluginList.iterator();
    }

    /**
     * Same lazy creation as addToBannerList: the first add creates an ArrayList and so marks the
     * field as set.
     */
    public void addToPluginList(Plugin elem) {
        if (this.pluginList == null) {
            this.pluginList = new ArrayList<Plugin>();
        }
        this.pluginList.add(elem);
    }

    public List<Plugin> getPluginList() {
        return this.pluginList;
    }

    /**
     * Keeps the given reference without copying; null leaves the field unset.
     */
    public GetLiveHomeRsp setPluginList(List<Plugin> pluginList) {
        this.pluginList = pluginList;
        return this;
    }

    public void unsetPluginList() {
        this.pluginList = null;
    }

    /** Returns true if field pluginList is set (has been assigned a value) and false otherwise */
    public boolean isSetPluginList() {
        return this.pluginList != null;
    }

    /**
     * As with the banner flag, true is a no-op and false nulls the list.
     */
    public void setPluginListIsSet(boolean value) {
        if (!value) {
            this.pluginList = null;
        }
    }

    public int getModuleListSize() {
        return (this.moduleList == null) ? 0 : this.moduleList.size();
    }

    public Iterator<YKCourseModule> getModuleListIterator() {
        return (this.moduleList == null) ? null : this.moduleList.iterator();
    }

    /**
     * The first call creates the list, so the field counts as set from then on, even if the list
     * is later emptied.
     */
    public void addToModuleList(YKCourseModule elem) {
        if (this.moduleList == null) {
            this.moduleList = new ArrayList<YKCourseModule>();
        }
        this.moduleList.add(elem);
    }

    public List<YKCourseModule> getModuleList() {
        return this.moduleList;
    }

    public GetLiveHomeRsp setModuleList(List<YKCourseModule> moduleList) {
        this.moduleList = moduleList;
        return this;
    }

    public void unsetModuleList() {
        this.moduleList = null;
    }

    /** Returns true if field moduleList is set (has been assigned a value) and false otherwise */
    public boolean isSetModuleList() {
        return this.moduleList != null;
    }

    /**
     * Clearing works only through false; true relies on moduleList already being non-null.
     */
    public void setModuleListIsSet(boolean value) {
        if (!value) {
            this.moduleList = null;
        }
    }

    /**
     * A null value unsets the field; any other value is cast unchecked to the field's list type
     * and stored by reference. A null field makes the switch itself throw NullPointerException.
     */
    public void setFieldValue(Field field, Object value) {
        switch (field) {
            case BANNER_LIST:
                if (value == null) {
                    unsetBannerList();
                } else {
                    setBannerList((List<Banner>)value);
                }
                break;

            case PLUGIN_LIST:
                if (value == null) {
                    unsetPluginList();
                } else {
                    setPluginList((List<Plugin>)value);
                }
                break;

            case MODULE_LIST:
                if (value == null) {
                    unsetModuleList();
                } else {
                    setModuleList((List<YKCourseModule>)value);
                }
                break;

        }
    }

    /**
     * An unset field yields null. The trailing IllegalStateException is reached only if a constant
     * had no case.
     */
    public Object getFieldValue(Field field) {
        switch (field) {
            case BANNER_LIST:
                return getBannerList();

            case PLUGIN_LIST:
                return getPluginList();

            case MODULE_LIST:
                return getModuleList();

        }
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(Field field) {
        // Fails fast with IllegalArgumentException on a null field, unlike setFieldValue and
        // getFieldValue, which fail inside the switch.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case BANNER_LIST:
                return isSetBannerList();
            case PLUGIN_LIST:
                return isSetPluginList();
            case MODULE_LIST:
                return isSetModuleList();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof GetLiveHomeRsp)
            return this.equals((GetLiveHomeRsp)that);
        return false;
    }

    /**
     * For each field, both sides must agree on presence before their contents are compared. So an
     * empty list and an unset field are unequal, while two unset fields are equal; list equality
     * then relies on the elements' own equals.
     */
    public boolean equals(GetLiveHomeRsp that) {
        if (that == null)
            return false;

        boolean this_present_bannerList = true && this.isSetBannerList();
        boolean that_present_bannerList = true && that.isSetBannerList();
        if (this_present_bannerList || that_present_bannerList) {
            if (!(this_present_bannerList && that_present_bannerList))
                return false;
            if (!this.bannerList.equals(that.bannerList))
                return false;
        }

        boolean this_present_pluginList = true && this.isSetPluginList();
        boolean that_present_pluginList = true && that.isSetPluginList();
        if (this_present_pluginList || that_present_pluginList) {
            if (!(this_present_pluginList && that_present_pluginList))
                return false;
            if (!this.pluginList.equals(that.pluginList))
                return false;
        }

        boolean this_present_moduleList = true && this.isSetModuleList();
        boolean that_present_moduleList = true && that.isSetModuleList();
        if (this_present_moduleList || that_present_moduleList) {
            if (!(this_present_moduleList && that_present_moduleList))
                return false;
            if (!this.moduleList.equals(that.moduleList))
                return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes a list of presence flags, each followed by the value when present. For example,
        // with only pluginList set the hashed list is [false, true, pluginList, false]. This stays
        // consistent with equals, since presence and contents both count.
        List<Object> list = new ArrayList<Object>();

        boolean present_bannerList = true && (isSetBannerList());
        list.add(present_bannerList);
        if (present_bannerList)
            list.add(bannerList);

        boolean present_pluginList = true && (isSetPluginList());
        list.add(present_pluginList);
        if (present_pluginList)
            list.add(pluginList);

        boolean present_moduleList = true && (isSetModuleList());
        list.add(present_moduleList);
        if (present_moduleList)
            list.add(moduleList);

        return list.hashCode();
    }

    @Override
    public int compareTo(GetLiveHomeRsp other) {
        // Objects of different runtime classes are ordered by class name, so fields are compared
        // only between instances of the same class.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        // Presence is compared first: Boolean false sorts before true, so an instance without
        // bannerList sorts ahead of one that has it, whatever the contents.
        lastComparison = Boolean.valueOf(isSetBannerList()).compareTo(other.isSetBannerList());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetBannerList()) {
            // Reached only when both sides have the list, because the presence comparison above
            // already returned on any mismatch.
            lastComparison = TBaseHelper.compareTo(this.bannerList, other.bannerList);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Fields are compared in id order (banners, plugins, then modules), and the first non-zero
        // result decides.
        lastComparison = Boolean.valueOf(isSetPluginList()).compareTo(other.isSetPluginList());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPluginList()) {
            lastComparison = TBaseHelper.compareTo(this.pluginList, other.pluginList);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetModuleList()).compareTo(other.isSetModuleList());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetModuleList()) {
            lastComparison = TBaseHelper.compareTo(this.moduleList, other.moduleList);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for ids this struct does not define.
     */
    public Field fieldForId(int fieldId) {
        return Field.findByThriftId(fieldId);
    }

    public void read(TProtocol iprot) throws TException {
        // The protocol names its scheme class, and the matching factory builds a fresh scheme
        // object for each call. Tuple protocols therefore get the compact bit-mask format, and
        // other protocols get the tagged field format.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Only set fields are printed, separated by ", " once the first one is written. With only
        // moduleList set the output is "GetLiveHomeRsp(moduleList:[...])".
        StringBuilder sb = new StringBuilder("GetLiveHomeRsp(");
        boolean first = true;

        if (isSetBannerList()) {
            sb.append("bannerList:");
            if (this.bannerList == null) {
                sb.append("null");
            } else {
                sb.append(this.bannerList);
            }
            first = false;
        }
        if (isSetPluginList()) {
            if (!first) sb.append(", ");
            sb.append("pluginList:");
            if (this.pluginList == null) {
                sb.append("null");
            } else {
                sb.append(this.pluginList);
            }
            first = false;
        }
        if (isSetModuleList()) {
            if (!first) sb.append(", ");
            sb.append("moduleList:");
            if (this.moduleList == null) {
                sb.append("null");
            } else {
                sb.append(this.moduleList);
            }
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Every field is optional, so there is nothing to check. Both schemes still call it after
     * reading and before writing.
     */
    public void validate() throws TException {
    }

    /**
     * Java serialization writes the struct as compact-protocol bytes straight into the object
     * stream. Any TException is wrapped in an IOException so it fits the serialization contract.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Reads back what writeObject produced, using the same compact protocol. Because read does not
     * clear fields first, only the lists present in the stream are assigned.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        try {
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }


    private static class GetLiveHomeRspStandardSchemeFactory implements SchemeFactory {
        public GetLiveHomeRspStandardScheme getScheme() {
            return new GetLiveHomeRspStandardScheme();
        }
    }

    private static class GetLiveHomeRspStandardScheme extends StandardScheme<GetLiveHomeRsp> {

        /**
         * Reads fields until the STOP marker. The struct is not cleared first, so a field missing
         * from the input keeps whatever value the object already held.
         */
        public void read(TProtocol iprot, GetLiveHomeRsp struct) throws TException {
            org.apache.thrift.protocol.TField schemeField;
            iprot.readStructBegin();
            while (true)
            {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == org.apache.thrift.protocol.TType.STOP) {
                    break;
                }
                // Both an unknown id and a known id arriving with an unexpected type are skipped
                // with TProtocolUtil.skip. Data from peers with other field sets can then be read
                // without failing.
                switch (schemeField.id) {
                    case 1: // BANNER_LIST
                        if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
                            {
                                TList list = iprot.readListBegin();
                                // The list is presized from the element count in the list header,
                                // then filled with one new element per count, each reading itself
                                // from the same protocol.
                                struct.bannerList = new ArrayList<Banner>(list.size);
                                for (int i = 0; i < list.size; ++i) {
                                    Banner banner;
                                    banner = new Banner();
                                    banner.read(iprot);
                                    struct.bannerList.add(banner);
                                }
                                iprot.readListEnd();
                            }
                            struct.setBannerListIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2: // PLUGIN_LIST
                        if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
                            {
                                TList list = iprot.readListBegin();
                                // Replaces any earlier pluginList entirely. Repeated occurrences
                                // of field 2 in one message therefore keep only the last list.
                                struct.pluginList = new ArrayList<Plugin>(list.size);
                                for (int i = 0; i < list.size; ++i) {
                                    Plugin plugin;
                                    plugin = new Plugin();
                                    plugin.read(iprot);
                                    struct.pluginList.add(plugin);
                                }
                                iprot.readListEnd();
                            }
                            struct.setPluginListIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3: // MODULE_LIST
                        if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
                            {
                                TList list = iprot.readListBegin();
                                // Each YKCourseModule is built empty and then filled by its own
                                // read, so nested structs consume their own field streams before
                                // the loop moves on.
                                struct.moduleList = new ArrayList<YKCourseModule>(list.size);
                                for (int i = 0; i < list.size; ++i) {
                                    YKCourseModule module;
                                    module = new YKCourseModule();
                                    module.read(iprot);
                                    struct.moduleList.add(module);
                                }
                                iprot.readListEnd();
                            }
                            struct.setModuleListIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // readFieldEnd must pair with every readFieldBegin, including skipped fields, or
                // protocols that track nesting lose their place.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();

            struct.validate();
        }

        /**
         * Writes present fields in id order, each as a list header (element type STRUCT and count)
         * followed by the elements. A field stop then ends the struct so the reader's loop
         * terminates.
         */
        public void write(TProtocol oprot, GetLiveHomeRsp struct) throws TException {
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // The outer null check and isSet test the same condition, so an unset list produces no
            // bytes at all, not an empty list.
            if (struct.bannerList != null) {
                if (struct.isSetBannerList()) {
                    oprot.writeFieldBegin(BANNER_LIST_FIELD_DESC);
                    {
                        oprot.writeListBegin(new TList(org.apache.thrift.protocol.TType.STRUCT, struct.bannerList.size()));
                        for (Banner banner : struct.bannerList) {
                            banner.write(oprot);
                        }
                        oprot.writeListEnd();
                    }
                    oprot.writeFieldEnd();
                }
            }
            if (struct.pluginList != null) {
                if (struct.isSetPluginList()) {
                    oprot.writeFieldBegin(PLUGIN_LIST_FIELD_DESC);
                    {
                        oprot.writeListBegin(new TList(org.apache.thrift.protocol.TType.STRUCT, struct.pluginList.size()));
                        for (Plugin plugin : struct.pluginList) {
                            plugin.write(oprot);
                        }
                        oprot.writeListEnd();
                    }
                    oprot.writeFieldEnd();
                }
            }
            if (struct.moduleList != null) {
                if (struct.isSetModuleList()) {
                    oprot.writeFieldBegin(MODULE_LIST_FIELD_DESC);
                    {
                        oprot.writeListBegin(new TList(org.apache.thrift.protocol.TType.STRUCT, struct.moduleList.size()));
                        for (YKCourseModule module : struct.moduleList) {
                            module.write(oprot);
                        }
                        oprot.writeListEnd();
                    }
                    oprot.writeFieldEnd();
                }
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    private static class GetLiveHomeRspTupleSchemeFactory implements SchemeFactory {
        public GetLiveHomeRspTupleScheme getScheme() {
            return new GetLiveHomeRspTupleScheme();
        }
    }

    private static class GetLiveHomeRspTupleScheme extends TupleScheme<GetLiveHomeRsp> {

        @Override
        public void write(TProtocol prot, GetLiveHomeRsp struct) throws TException {
            // The cast assumes the scheme is used only with a TTupleProtocol, which is how the
            // schemes map in read and write routes it.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Bit 0 is banners, bit 1 plugins and bit 2 modules. For example, with banners and
            // modules set and plugins unset, bits 0 and 2 are written. Then come the banner count
            // and elements, followed by the module count and elements.
            BitSet optionals = new BitSet();
            if (struct.isSetBannerList()) {
                optionals.set(0);
            }
            if (struct.isSetPluginList()) {
                optionals.set(1);
            }
            if (struct.isSetModuleList()) {
                optionals.set(2);
            }
            // Written with a width of 3, which must match the readBitSet(3) in read, because this
            // format carries no field ids and depends on both sides agreeing on layout and order.
            oprot.writeBitSet(optionals, 3);
            if (struct.isSetBannerList()) {
                {
                    // Only a plain i32 count comes before the elements; no element type is
                    // written, since the reader already knows each position's type.
                    oprot.writeI32(struct.bannerList.size());
                    for (Banner banner : struct.bannerList) {
                        banner.write(oprot);
                    }
                }
            }
            if (struct.isSetPluginList()) {
                {
                    oprot.writeI32(struct.pluginList.size());
                    for (Plugin plugin : struct.pluginList) {
                        plugin.write(oprot);
                    }
                }
            }
            if (struct.isSetModuleList()) {
                {
                    oprot.writeI32(struct.moduleList.size());
                    for (YKCourseModule module : struct.moduleList) {
                        module.write(oprot);
                    }
                }
            }
        }

        @Override
        public void read(TProtocol prot, GetLiveHomeRsp struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the 3-bit mask first, then only the lists flagged in it, in the same order
            // write used. A mismatch in order or width would shift every later value.
            BitSet incoming = iprot.readBitSet(3);
            if (incoming.get(0)) {
                {
                    // A TList is built locally from the count just read, only to reuse the same
                    // loop shape as the standard scheme; no list header is read from the wire.
                    TList list = new TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
                    struct.bannerList = new ArrayList<Banner>(list.size);
                    for (int i = 0; i < list.size; ++i) {
                        Banner banner;
                        banner = new Banner();
                        banner.read(iprot);
                        struct.bannerList.add(banner);
                    }
                }
                struct.setBannerListIsSet(true);
            }
            if (incoming.get(1)) {
                {
                    TList list = new TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
                    struct.pluginList = new ArrayList<Plugin>(list.size);
                    for (int i = 0; i < list.size; ++i) {
                        Plugin plugin;
                        plugin = new Plugin();
                        plugin.read(iprot);
                        struct.pluginList.add(plugin);
                    }
                }
                struct.setPluginListIsSet(true);
            }
            // When a bit is clear, the field keeps the value the object already had, because the
            // tuple read also does not clear the struct.
            if (incoming.get(2)) {
                {
                    TList list = new TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
                    struct.moduleList = new ArrayList<YKCourseModule>(list.size);
                    for (int i = 0; i < list.size; ++i) {
                        YKCourseModule module;
                        module = new YKCourseModule();
                        module.read(iprot);
                        struct.moduleList.add(module);
                    }
                }
                struct.setModuleListIsSet(true);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three lists are written in a fixed order that the Parcel constructor must read in
        // the same order. Unset lists are passed as null to writeTypedList.
        dest.writeTypedList(bannerList);
        dest.writeTypedList(pluginList);
        dest.writeTypedList(moduleList);
    }
    public GetLiveHomeRsp(Parcel src) {
        // Each field gets a new empty ArrayList before readTypedList fills it. After this
        // constructor all three lists are non-null, so each isSet method returns true even for a
        // list that was unset when written.
        bannerList = new ArrayList<Banner>();
        src.readTypedList(bannerList, Banner.CREATOR);
        pluginList = new ArrayList<Plugin>();
        src.readTypedList(pluginList, Plugin.CREATOR);
        moduleList = new ArrayList<YKCourseModule>();
        src.readTypedList(moduleList, YKCourseModule.CREATOR);
    }
    /**
     * The Parcelable factory Android uses to rebuild instances; createFromParcel and newArray
     * delegate to helpers that call the Parcel constructor and allocate a typed array.
     */
    public static final Parcelable.Creator<GetLiveHomeRsp> CREATOR = new Parcelable.Creator<GetLiveHomeRsp>() {
        @Override
        public GetLiveHomeRsp createFromParcel(Parcel source) {
            return fromParcel(source);
        }

        @Override
        public GetLiveHomeRsp[] newArray(int size) {
            return newRspArray(size);
        }

        // Returns an array of the requested length with every slot null.
        public GetLiveHomeRsp[] newRspArray(int size) {
            return new GetLiveHomeRsp[size];
        }

        public GetLiveHomeRsp fromParcel(Parcel source) {
            return new GetLiveHomeRsp(source);
        }
    };
}
