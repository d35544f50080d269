/*
 * Holds a record of three required fields (two strings and a list of UserInfo records) plus twelve
 * optional fields (booleans, a long, four strings and a binary blob), and converts it to and from
 * Thrift protocols. Presence is tracked two ways: reference fields count as set when non-null,
 * while the seven optional primitives each own one bit in a shared byte. Setters, unsetters,
 * equality, hashing, ordering, printing and both wire formats all consult the same flags. read and
 * write pick a field-tagged StandardScheme or a positional TupleScheme from the protocol's scheme
 * class, and the standard scheme validates the required fields on both read and write. Java
 * serialization is routed through the compact protocol instead of default field serialization.
 */
package com.qualatec.thrift.cloudcampus;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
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

public class LoginRsp implements Serializable, Cloneable, Comparable<LoginRsp>, TBase<LoginRsp, LoginRsp.Field> {
    /**
     * Header handed to writeStructBegin in the standard write path; protocols that record struct
     * names take it from here.
     */
    private static final TStruct STRUCT_DESC = new TStruct("LoginRsp");

    /**
     * Per-field wire headers for the standard scheme, each pairing a name, a TType and the numeric
     * id that the reader's switch matches on. These ids must stay equal to those in Field and in
     * the read switch, or a written field will be skipped or misread on the other side.
     */
    private static final TField TOKEN_FIELD_DESC = new TField("token", TType.STRING, (short)1);
    private static final TField REFRESH_TOKEN_FIELD_DESC = new TField("refresh_token", TType.STRING, (short)2);
    private static final TField USER_INFO_LIST_FIELD_DESC = new TField("userInfoList", TType.LIST, (short)3);
    private static final TField IS_FIRST_LOGIN_FIELD_DESC = new TField("isFirstLogin", TType.BOOL, (short)4);
    private static final TField LOGIN_USER_ID_FIELD_DESC = new TField("loginUserId", TType.I64, (short)5);
    private static final TField IS_RRT_FIELD_DESC = new TField("isRRT", TType.BOOL, (short)6);
    private static final TField EXTRA_DATA_FIELD_DESC = new TField("extraData", TType.STRING, (short)7);
    private static final TField IS_GROW_MARKET_FIELD_DESC = new TField("isGrowMarket", TType.BOOL, (short)8);
    private static final TField TABAR1_FIELD_DESC = new TField("tabar1", TType.STRING, (short)9);
    private static final TField TABAR2_FIELD_DESC = new TField("tabar2", TType.STRING, (short)10);
    private static final TField TABAR3_FIELD_DESC = new TField("tabar3", TType.STRING, (short)11);
    private static final TField TABAR4_FIELD_DESC = new TField("tabar4", TType.STRING, (short)12);
    private static final TField HAS_CIRCLE_TAB_FIELD_DESC = new TField("hasCircleTab", TType.BOOL, (short)13);
    private static final TField HAS_SNS_TAB_FIELD_DESC = new TField("hasSnsTab", TType.BOOL, (short)14);
    private static final TField HAS_YK_COURSE_TAB_FIELD_DESC = new TField("hasYkCourseTab", TType.BOOL, (short)15);

    /**
     * Maps a protocol's scheme class to the factory that builds its codec. read and write look up
     * getScheme() here, so a protocol reporting any other scheme class gets null and the call
     * fails with a NullPointerException.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        // Filled once at class load; each lookup asks the factory for a new codec object.
        schemes.put(StandardScheme.class, new StandardSchemeFactory());
        schemes.put(TupleScheme.class, new TupleSchemeFactory());
    }

    /**
     * Required fields: absence is signalled only by null, and validate rejects a null in any of
     * these three before a standard write and after a standard read.
     */
    public String token; // required
    public String refresh_token; // required
    public List<UserInfo> userInfoList; // required
    /**
     * Optional primitives cannot be null, so whether they are set lives in __isset_bitfield. After
     * an unset the field may still hold an old value, and only the bit decides whether it is
     * written, compared, hashed or printed.
     */
    public boolean isFirstLogin; // optional
    public long loginUserId; // optional
    public boolean isRRT; // optional
    /**
     * Binary payload held as a ByteBuffer; the public setters store a copy, and both schemes write
     * it with writeBinary.
     */
    public ByteBuffer extraData; // optional
    public boolean isGrowMarket; // optional
    /**
     * Optional strings count as set whenever they are non-null; no bit is reserved for them.
     */
    public String tabar1; // optional
    public String tabar2; // optional
    public String tabar3; // optional
    public String tabar4; // optional
    public boolean hasCircleTab; // optional
    public boolean hasSnsTab; // optional
    public boolean hasYkCourseTab; // optional

    /**
     * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
     */
    public enum Field implements TFieldIdEnum {
        /**
         * Each constant pairs the numeric wire id with the name used in metadata and by
         * findByName; ids 1 to 15 run consecutively in declaration order.
         */
        TOKEN((short)1, "token"),
        REFRESH_TOKEN((short)2, "refresh_token"),
        USER_INFO_LIST((short)3, "userInfoList"),
        IS_FIRST_LOGIN((short)4, "isFirstLogin"),
        LOGIN_USER_ID((short)5, "loginUserId"),
        IS_RRT((short)6, "isRRT"),
        EXTRA_DATA((short)7, "extraData"),
        IS_GROW_MARKET((short)8, "isGrowMarket"),
        TABAR1((short)9, "tabar1"),
        TABAR2((short)10, "tabar2"),
        TABAR3((short)11, "tabar3"),
        TABAR4((short)12, "tabar4"),
        HAS_CIRCLE_TAB((short)13, "hasCircleTab"),
        HAS_SNS_TAB((short)14, "hasSnsTab"),
        HAS_YK_COURSE_TAB((short)15, "hasYkCourseTab");

        /**
         * Name-to-constant index keyed by the wire names, so findByName("refresh_token") returns
         * REFRESH_TOKEN while findByName("REFRESH_TOKEN") returns null.
         */
        private static final Map<String, Field> byName = new HashMap<String, Field>();

        static {
            // Every constant is indexed here; if two constants ever shared a name, the later one
            // would silently replace the earlier in the map.
            for (Field field : EnumSet.allOf(Field.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Find the constant that matches fieldId, or null if it is not found.
         */
        public static Field findByThriftId(int fieldId) {
            // A plain switch over the fifteen ids. Anything outside 1 to 15, including 0 and
            // negatives, falls to the default and yields null, which fieldForId passes on
            // unchanged.
            switch(fieldId) {
                case 1: // TOKEN
                    return TOKEN;
                case 2: // REFRESH_TOKEN
                    return REFRESH_TOKEN;
                case 3: // USER_INFO_LIST
                    return USER_INFO_LIST;
                case 4: // IS_FIRST_LOGIN
                    return IS_FIRST_LOGIN;
                case 5: // LOGIN_USER_ID
                    return LOGIN_USER_ID;
                case 6: // IS_RRT
                    return IS_RRT;
                case 7: // EXTRA_DATA
                    return EXTRA_DATA;
                case 8: // IS_GROW_MARKET
                    return IS_GROW_MARKET;
                case 9: // TABAR1
                    return TABAR1;
                case 10: // TABAR2
                    return TABAR2;
                case 11: // TABAR3
                    return TABAR3;
                case 12: // TABAR4
                    return TABAR4;
                case 13: // HAS_CIRCLE_TAB
                    return HAS_CIRCLE_TAB;
                case 14: // HAS_SNS_TAB
                    return HAS_SNS_TAB;
                case 15: // HAS_YK_COURSE_TAB
                    return HAS_YK_COURSE_TAB;
                default:
                    return null;
            }
        }

        /**
         * Find the constant that matches fieldId, throwing an exception
         * if it is not found.
         */
        public static Field findByThriftIdOrThrow(int fieldId) {
            Field field = findByThriftId(fieldId);
            // Example: findByThriftIdOrThrow(16) finds nothing and throws with the message "Field
            // 16 doesn't exist!".
            if (field == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return field;
        }

        /**
         * Find the constant that matches name, or null if it is not found.
         */
        public static Field findByName(String name) {
            // Exact, case-sensitive lookup; an unknown or null name finds no entry and returns
            // null.
            return byName.get(name);
        }

        /**
         * Fixed per-constant data returned through the TFieldIdEnum accessors below, which generic
         * Thrift code uses to map between ids, names and constants.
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
    private static final int __ISFIRSTLOGIN_ISSET_ID = 0;
    private static final int __LOGINUSERID_ISSET_ID = 1;
    private static final int __ISRRT_ISSET_ID = 2;
    private static final int __ISGROWMARKET_ISSET_ID = 3;
    private static final int __HASCIRCLETAB_ISSET_ID = 4;
    private static final int __HASSNSTAB_ISSET_ID = 5;
    private static final int __HASYKCOURSETAB_ISSET_ID = 6;
    /**
     * Holds one presence bit per optional primitive, at the positions given by the ISSET_ID
     * constants 0 to 6; EncodingUtils sets, clears and tests them. A byte has eight bits, so there
     * is room for one more primitive flag before the type must widen. Example: after
     * setLoginUserId(5) and setIsRRT(true), bits 1 and 2 are on and the byte holds 6.
     */
    private byte __isset_bitfield = 0;
    /**
     * Lists the twelve optional fields in id order, the same order the tuple scheme uses for its
     * presence bits 0 to 11.
     */
    private static final Field[] optionals = {Field.IS_FIRST_LOGIN,Field.LOGIN_USER_ID,Field.IS_RRT,Field.EXTRA_DATA,Field.IS_GROW_MARKET,Field.TABAR1,Field.TABAR2,Field.TABAR3,Field.TABAR4,Field.HAS_CIRCLE_TAB,Field.HAS_SNS_TAB,Field.HAS_YK_COURSE_TAB};
    /**
     * Read-only per-field metadata (name, requirement, value type), built in the static block
     * below and exposed to generic Thrift code.
     */
    public static final Map<Field, FieldMetaData> metaDataMap;

    static {
        // An EnumMap keeps entries in Field declaration order, which is id order; the map is
        // wrapped unmodifiable before it is published.
        Map<Field, FieldMetaData> tmpMap = new EnumMap<Field, FieldMetaData>(Field.class);
        // The three REQUIRED entries are exactly the fields that validate checks for null.
        tmpMap.put(Field.TOKEN, new FieldMetaData("token", TFieldRequirementType.REQUIRED,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Field.REFRESH_TOKEN, new FieldMetaData("refresh_token", TFieldRequirementType.REQUIRED,
                new FieldValueMetaData(TType.STRING)));
        // The list entry records its element type as a UserInfo struct, so generic code can
        // descend into nested records.
        tmpMap.put(Field.USER_INFO_LIST, new FieldMetaData("userInfoList", TFieldRequirementType.REQUIRED,
                new ListMetaData(TType.LIST,
                        new StructMetaData(TType.STRUCT, UserInfo.class))));
        // The twelve entries marked OPTIONAL match the optionals array and the twelve presence
        // bits of the tuple scheme.
        tmpMap.put(Field.IS_FIRST_LOGIN, new FieldMetaData("isFirstLogin", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.BOOL)));
        tmpMap.put(Field.LOGIN_USER_ID, new FieldMetaData("loginUserId", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.I64)));
        tmpMap.put(Field.IS_RRT, new FieldMetaData("isRRT", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.BOOL)));
        // The extra true argument marks this STRING-typed field as binary, matching the ByteBuffer
        // field and the readBinary and writeBinary calls in both schemes.
        tmpMap.put(Field.EXTRA_DATA, new FieldMetaData("extraData", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING, true)));
        tmpMap.put(Field.IS_GROW_MARKET, new FieldMetaData("isGrowMarket", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.BOOL)));
        tmpMap.put(Field.TABAR1, new FieldMetaData("tabar1", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Field.TABAR2, new FieldMetaData("tabar2", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Field.TABAR3, new FieldMetaData("tabar3", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Field.TABAR4, new FieldMetaData("tabar4", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.STRING)));
        tmpMap.put(Field.HAS_CIRCLE_TAB, new FieldMetaData("hasCircleTab", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.BOOL)));
        tmpMap.put(Field.HAS_SNS_TAB, new FieldMetaData("hasSnsTab", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.BOOL)));
        tmpMap.put(Field.HAS_YK_COURSE_TAB, new FieldMetaData("hasYkCourseTab", TFieldRequirementType.OPTIONAL,
                new FieldValueMetaData(TType.BOOL)));
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map in FieldMetaData's global registry under LoginRsp.class, so code
        // holding only the class can fetch its field metadata.
        FieldMetaData.addStructMetaDataMap(LoginRsp.class, metaDataMap);
    }

    /**
     * Leaves every reference null, every primitive false or zero and the bitfield at 0, so nothing
     * counts as set and validate fails until the three required fields are assigned.
     */
    public LoginRsp() {
    }

    /**
     * Fills only the required fields and sets no optional bit; a null argument leaves that field
     * unset, and validate will reject it.
     */
    public LoginRsp(
            String token,
            String refresh_token,
            List<UserInfo> userInfoList) {
        this();
        this.token = token;
        this.refresh_token = refresh_token;
        this.userInfoList = userInfoList;
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public LoginRsp(LoginRsp other) {
        // Copying the bitfield first carries over every primitive's presence bit, so the primitive
        // values further down are assigned without isSet checks and keep their set or unset state.
        __isset_bitfield = other.__isset_bitfield;
        if (other.isSetToken()) {
            // Strings are immutable, so sharing the reference is enough here.
            this.token = other.token;
        }
        if (other.isSetRefresh_token()) {
            this.refresh_token = other.refresh_token;
        }
        if (other.isSetUserInfoList()) {
            // A new ArrayList of the same size receives a UserInfo copy of each element, so adding
            // to or removing from either list leaves the other unchanged.
            List<UserInfo> __this__userInfoList = new ArrayList<UserInfo>(other.userInfoList.size());
            for (UserInfo other_element : other.userInfoList) {
                __this__userInfoList.add(new UserInfo(other_element));
            }
            this.userInfoList = __this__userInfoList;
        }
        // Primitive values are copied even when their bit is clear; the copied bitfield keeps them
        // unset.
        this.isFirstLogin = other.isFirstLogin;
        this.loginUserId = other.loginUserId;
        this.isRRT = other.isRRT;
        if (other.isSetExtraData()) {
            // copyBinary gives the copy its own buffer, so changing the bytes of one instance does
            // not show up in the other.
            this.extraData = TBaseHelper.copyBinary(other.extraData);
        }
        this.isGrowMarket = other.isGrowMarket;
        if (other.isSetTabar1()) {
            this.tabar1 = other.tabar1;
        }
        if (other.isSetTabar2()) {
            this.tabar2 = other.tabar2;
        }
        if (other.isSetTabar3()) {
            this.tabar3 = other.tabar3;
        }
        if (other.isSetTabar4()) {
            this.tabar4 = other.tabar4;
        }
        this.hasCircleTab = other.hasCircleTab;
        this.hasSnsTab = other.hasSnsTab;
        this.hasYkCourseTab = other.hasYkCourseTab;
    }

    /**
     * Same as the copy constructor; declared by TBase so generic code can copy a struct without
     * knowing its type.
     */
    public LoginRsp deepCopy() {
        return new LoginRsp(this);
    }

    /**
     * Returns the instance to its freshly constructed state: references become null, and each
     * primitive has its bit cleared and its value reset, so getters afterwards return false or 0
     * rather than old values.
     */
    @Override
    public void clear() {
        this.token = null;
        this.refresh_token = null;
        this.userInfoList = null;
        setIsFirstLoginIsSet(false);
        this.isFirstLogin = false;
        setLoginUserIdIsSet(false);
        this.loginUserId = 0;
        setIsRRTIsSet(false);
        this.isRRT = false;
        this.extraData = null;
        setIsGrowMarketIsSet(false);
        this.isGrowMarket = false;
        this.tabar1 = null;
        this.tabar2 = null;
        this.tabar3 = null;
        this.tabar4 = null;
        setHasCircleTabIsSet(false);
        this.hasCircleTab = false;
        setHasSnsTabIsSet(false);
        this.hasSnsTab = false;
        setHasYkCourseTabIsSet(false);
        this.hasYkCourseTab = false;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Returns this so setters can be chained, e.g. new LoginRsp().setToken(t).setRefresh_token(r).
     */
    public LoginRsp setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Presence for string fields is derived from null, so unsetting only clears the reference and
     * touches no bit.
     */
    public void unsetToken() {
        this.token = null;
    }

    /** Returns true if field token is set (has been assigned a value) and false otherwise */
    public boolean isSetToken() {
        return this.token != null;
    }

    /**
     * Only false has an effect, which nulls the field. true does nothing, because the field counts
     * as set only once a non-null value is assigned; the readers call this with true right after
     * assigning.
     */
    public void setTokenIsSet(boolean value) {
        if (!value) {
            this.token = null;
        }
    }

    public String getRefresh_token() {
        return this.refresh_token;
    }

    public LoginRsp setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
        return this;
    }

    public void unsetRefresh_token() {
        this.refresh_token = null;
    }

    /** Returns true if field refresh_token is set (has been assigned a value) and false otherwise */
    public boolean isSetRefresh_token() {
        return this.refresh_token != null;
    }

    public void setRefresh_tokenIsSet(boolean value) {
        if (!value) {
            this.refresh_token = null;
        }
    }

    /**
     * Treats a missing list as empty, so callers can read the size without a null check, even
     * though isSetUserInfoList reports false in that case.
     */
    public int getUserInfoListSize() {
        return (this.userInfoList == null) ? 0 : this.userInfoList.size();
    }

    /**
     * Unlike the size accessor, this returns null rather than an empty iterator when the list is
     * absent.
     */
    public Iterator<UserInfo> getUserInfoListIterator() {
        return (this.userInfoList == null) ? null : this.userInfoList.iterator();
    }

    /**
     * Creates the list on first add, which is also enough to make the required field count as set
     * for validate.
     */
    public void addToUserInfoList(UserInfo elem) {
        if (this.userInfoList == null) {
            this.userInfoList = new ArrayList<UserInfo>();
        }
        this.userInfoList.add(elem);
    }

    /**
     * Returns the stored list itself, so changes made through it change this struct.
     */
    public List<UserInfo> getUserInfoList() {
        return this.userInfoList;
    }

    /**
     * Stores the caller's list by reference; later changes the caller makes to it are seen here.
     */
    public LoginRsp setUserInfoList(List<UserInfo> userInfoList) {
        this.userInfoList = userInfoList;
        return this;
    }

    public void unsetUserInfoList() {
        this.userInfoList = null;
    }

    /** Returns true if field userInfoList is set (has been assigned a value) and false otherwise */
    public boolean isSetUserInfoList() {
        return this.userInfoList != null;
    }

    public void setUserInfoListIsSet(boolean value) {
        if (!value) {
            this.userInfoList = null;
        }
    }

    /**
     * Returns the stored value whether or not its bit is set; check isSetIsFirstLogin to tell an
     * explicit false from an absent field.
     */
    public boolean isIsFirstLogin() {
        return this.isFirstLogin;
    }

    /**
     * Assigning a value also sets the presence bit, so even setIsFirstLogin(false) makes the field
     * count as set and be written.
     */
    public LoginRsp setIsFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
        setIsFirstLoginIsSet(true);
        return this;
    }

    /**
     * Clears only the presence bit. The old value stays in the field but is ignored by equals,
     * hashCode, compareTo, toString and both writers.
     */
    public void unsetIsFirstLogin() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ISFIRSTLOGIN_ISSET_ID);
    }

    /** Returns true if field isFirstLogin is set (has been assigned a value) and false otherwise */
    public boolean isSetIsFirstLogin() {
        return EncodingUtils.testBit(__isset_bitfield, __ISFIRSTLOGIN_ISSET_ID);
    }

    /**
     * setBit with true or false makes this both the setter and the clearer of bit 0; the readers
     * call it with true after assigning a decoded value.
     */
    public void setIsFirstLoginIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ISFIRSTLOGIN_ISSET_ID, value);
    }

    public long getLoginUserId() {
        return this.loginUserId;
    }

    /**
     * Any long, including 0 and negatives, counts as set once assigned, because presence is bit 1
     * and does not depend on the value.
     */
    public LoginRsp setLoginUserId(long loginUserId) {
        this.loginUserId = loginUserId;
        setLoginUserIdIsSet(true);
        return this;
    }

    public void unsetLoginUserId() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LOGINUSERID_ISSET_ID);
    }

    /** Returns true if field loginUserId is set (has been assigned a value) and false otherwise */
    public boolean isSetLoginUserId() {
        return EncodingUtils.testBit(__isset_bitfield, __LOGINUSERID_ISSET_ID);
    }

    public void setLoginUserIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LOGINUSERID_ISSET_ID, value);
    }

    public boolean isIsRRT() {
        return this.isRRT;
    }

    public LoginRsp setIsRRT(boolean isRRT) {
        this.isRRT = isRRT;
        setIsRRTIsSet(true);
        return this;
    }

    public void unsetIsRRT() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ISRRT_ISSET_ID);
    }

    /** Returns true if field isRRT is set (has been assigned a value) and false otherwise */
    public boolean isSetIsRRT() {
        return EncodingUtils.testBit(__isset_bitfield, __ISRRT_ISSET_ID);
    }

    public void setIsRRTIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ISRRT_ISSET_ID, value);
    }

    /**
     * rightSize yields a buffer whose backing array holds exactly the remaining bytes, and
     * setExtraData then stores a fresh copy of it. The returned array is therefore the stored
     * buffer's own backing array, so writing into it changes this struct's data. Calling this also
     * replaces the stored buffer object. A null field stays null and null is returned.
     */
    public byte[] getExtraData() {
        setExtraData(TBaseHelper.rightSize(extraData));
        return extraData == null ? null : extraData.array();
    }

    /**
     * Returns a copy, so moving its position or changing its bytes leaves the stored buffer
     * untouched.
     */
    public ByteBuffer bufferForExtraData() {
        return TBaseHelper.copyBinary(extraData);
    }

    /**
     * Copies the array before wrapping it, so the caller can reuse its array without affecting
     * this struct; null unsets the field.
     */
    public LoginRsp setExtraData(byte[] extraData) {
        this.extraData = extraData == null ? (ByteBuffer)null : ByteBuffer.wrap(Arrays.copyOf(extraData, extraData.length));
        return this;
    }

    /**
     * Stores a copy of the buffer's contents rather than the caller's buffer.
     */
    public LoginRsp setExtraData(ByteBuffer extraData) {
        this.extraData = TBaseHelper.copyBinary(extraData);
        return this;
    }

    public void unsetExtraData() {
        this.extraData = null;
    }

    /** Returns true if field extraData is set (has been assigned a value) and false otherwise */
    public boolean isSetExtraData() {
        return this.extraData != null;
    }

    /**
     * As with the string fields, only false has an effect; presence is simply a non-null buffer.
     */
    public void setExtraDataIsSet(boolean value) {
        if (!value) {
            this.extraData = null;
        }
    }

    public boolean isIsGrowMarket() {
        return this.isGrowMarket;
    }

    public LoginRsp setIsGrowMarket(boolean isGrowMarket) {
        this.isGrowMarket = isGrowMarket;
        setIsGrowMarketIsSet(true);
        return this;
    }

    public void unsetIsGrowMarket() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ISGROWMARKET_ISSET_ID);
    }

    /** Returns true if field isGrowMarket is set (has been assigned a value) and false otherwise */
    public boolean isSetIsGrowMarket() {
        return EncodingUtils.testBit(__isset_bitfield, __ISGROWMARKET_ISSET_ID);
    }

    public void setIsGrowMarketIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ISGROWMARKET_ISSET_ID, value);
    }

    public String getTabar1() {
        return this.tabar1;
    }

    public LoginRsp setTabar1(String tabar1) {
        this.tabar1 = tabar1;
        return this;
    }

    public void unsetTabar1() {
        this.tabar1 = null;
    }

    /** Returns true if field tabar1 is set (has been assigned a value) and false otherwise */
    public boolean isSetTabar1() {
        return this.tabar1 != null;
    }

    public void setTabar1IsSet(boolean value) {
        if (!value) {
            this.tabar1 = null;
        }
    }

    public String getTabar2() {
        return this.tabar2;
    }

    public LoginRsp setTabar2(String tabar2) {
        this.tabar2 = tabar2;
        return this;
    }

    public void unsetTabar2() {
        this.tabar2 = null;
    }

    /** Returns true if field tabar2 is set (has been assigned a value) and false otherwise */
    public boolean isSetTabar2() {
        return this.tabar2 != null;
    }

    public void setTabar2IsSet(boolean value) {
        if (!value) {
            this.tabar2 = null;
        }
    }

    public String getTabar3() {
        return this.tabar3;
    }

    public LoginRsp setTabar3(String tabar3) {
        this.tabar3 = tabar3;
        return this;
    }

    public void unsetTabar3() {
        this.tabar3 = null;
    }

    /** Returns true if field tabar3 is set (has been assigned a value) and false otherwise */
    public boolean isSetTabar3() {
        return this.tabar3 != null;
    }

    public void setTabar3IsSet(boolean value) {
        if (!value) {
            this.tabar3 = null;
        }
    }

    public String getTabar4() {
        return this.tabar4;
    }

    public LoginRsp setTabar4(String tabar4) {
        this.tabar4 = tabar4;
        return this;
    }

    public void unsetTabar4() {
        this.tabar4 = null;
    }

    /** Returns true if field tabar4 is set (has been assigned a value) and false otherwise */
    public boolean isSetTabar4() {
        return this.tabar4 != null;
    }

    public void setTabar4IsSet(boolean value) {
        if (!value) {
            this.tabar4 = null;
        }
    }

    public boolean isHasCircleTab() {
        return this.hasCircleTab;
    }

    public LoginRsp setHasCircleTab(boolean hasCircleTab) {
        this.hasCircleTab = hasCircleTab;
        setHasCircleTabIsSet(true);
        return this;
    }

    public void unsetHasCircleTab() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __HASCIRCLETAB_ISSET_ID);
    }

    /** Returns true if field hasCircleTab is set (has been assigned a value) and false otherwise */
    public boolean isSetHasCircleTab() {
        return EncodingUtils.testBit(__isset_bitfield, __HASCIRCLETAB_ISSET_ID);
    }

    public void setHasCircleTabIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __HASCIRCLETAB_ISSET_ID, value);
    }

    public boolean isHasSnsTab() {
        return this.hasSnsTab;
    }

    public LoginRsp setHasSnsTab(boolean hasSnsTab) {
        this.hasSnsTab = hasSnsTab;
        setHasSnsTabIsSet(true);
        return this;
    }

    public void unsetHasSnsTab() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __HASSNSTAB_ISSET_ID);
    }

    /** Returns true if field hasSnsTab is set (has been assigned a value) and false otherwise */
    public boolean isSetHasSnsTab() {
        return EncodingUtils.testBit(__isset_bitfield, __HASSNSTAB_ISSET_ID);
    }

    public void setHasSnsTabIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __HASSNSTAB_ISSET_ID, value);
    }

    public boolean isHasYkCourseTab() {
        return this.hasYkCourseTab;
    }

    public LoginRsp setHasYkCourseTab(boolean hasYkCourseTab) {
        this.hasYkCourseTab = hasYkCourseTab;
        setHasYkCourseTabIsSet(true);
        return this;
    }

    public void unsetHasYkCourseTab() {
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __HASYKCOURSETAB_ISSET_ID);
    }

    /** Returns true if field hasYkCourseTab is set (has been assigned a value) and false otherwise */
    public boolean isSetHasYkCourseTab() {
        return EncodingUtils.testBit(__isset_bitfield, __HASYKCOURSETAB_ISSET_ID);
    }

    public void setHasYkCourseTabIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __HASYKCOURSETAB_ISSET_ID, value);
    }

    /**
     * Generic setter keyed by Field. A null value unsets the field; any other value is cast to the
     * field's type, so a wrong type throws ClassCastException. Boxed Boolean and Long values unbox
     * into the primitive setters, which also set the presence bit.
     */
    public void setFieldValue(Field field, Object value) {
        switch (field) {
            case TOKEN:
                if (value == null) {
                    unsetToken();
                } else {
                    setToken((String)value);
                }
                break;

            case REFRESH_TOKEN:
                if (value == null) {
                    unsetRefresh_token();
                } else {
                    setRefresh_token((String)value);
                }
                break;

            case USER_INFO_LIST:
                if (value == null) {
                    unsetUserInfoList();
                } else {
                    // The cast is unchecked, so the element type is not verified here; a list
                    // holding other objects fails only later, when its elements are used as
                    // UserInfo.
                    setUserInfoList((List<UserInfo>)value);
                }
                break;

            case IS_FIRST_LOGIN:
                if (value == null) {
                    unsetIsFirstLogin();
                } else {
                    setIsFirstLogin((Boolean)value);
                }
                break;

            case LOGIN_USER_ID:
                if (value == null) {
                    unsetLoginUserId();
                } else {
                    setLoginUserId((Long)value);
                }
                break;

            case IS_RRT:
                if (value == null) {
                    unsetIsRRT();
                } else {
                    setIsRRT((Boolean)value);
                }
                break;

            case EXTRA_DATA:
                if (value == null) {
                    unsetExtraData();
                } else {
                    // This case expects a ByteBuffer, which setExtraData copies.
                    setExtraData((ByteBuffer)value);
                }
                break;

            case IS_GROW_MARKET:
                if (value == null) {
                    unsetIsGrowMarket();
                } else {
                    setIsGrowMarket((Boolean)value);
                }
                break;

            case TABAR1:
                if (value == null) {
                    unsetTabar1();
                } else {
                    setTabar1((String)value);
                }
                break;

            case TABAR2:
                if (value == null) {
                    unsetTabar2();
                } else {
                    setTabar2((String)value);
                }
                break;

            case TABAR3:
                if (value == null) {
                    unsetTabar3();
                } else {
                    setTabar3((String)value);
                }
                break;

            case TABAR4:
                if (value == null) {
                    unsetTabar4();
                } else {
                    setTabar4((String)value);
                }
                break;

            case HAS_CIRCLE_TAB:
                if (value == null) {
                    unsetHasCircleTab();
                } else {
                    setHasCircleTab((Boolean)value);
                }
                break;

            case HAS_SNS_TAB:
                if (value == null) {
                    unsetHasSnsTab();
                } else {
                    setHasSnsTab((Boolean)value);
                }
                break;

            case HAS_YK_COURSE_TAB:
                if (value == null) {
                    unsetHasYkCourseTab();
                } else {
                    setHasYkCourseTab((Boolean)value);
                }
                break;

        }
    }

    /**
     * Primitive fields come back boxed and are returned even when unset, so a non-null result does
     * not mean the field is present; use isSet for that. EXTRA_DATA goes through getExtraData, so
     * it returns a byte[] and replaces the stored buffer object as a side effect.
     */
    public Object getFieldValue(Field field) {
        switch (field) {
            case TOKEN:
                return getToken();

            case REFRESH_TOKEN:
                return getRefresh_token();

            case USER_INFO_LIST:
                return getUserInfoList();

            case IS_FIRST_LOGIN:
                return isIsFirstLogin();

            case LOGIN_USER_ID:
                return getLoginUserId();

            case IS_RRT:
                return isIsRRT();

            case EXTRA_DATA:
                return getExtraData();

            case IS_GROW_MARKET:
                return isIsGrowMarket();

            case TABAR1:
                return getTabar1();

            case TABAR2:
                return getTabar2();

            case TABAR3:
                return getTabar3();

            case TABAR4:
                return getTabar4();

            case HAS_CIRCLE_TAB:
                return isHasCircleTab();

            case HAS_SNS_TAB:
                return isHasSnsTab();

            case HAS_YK_COURSE_TAB:
                return isHasYkCourseTab();

        }
        // Reached only if a constant had no case above; every current constant returns earlier,
        // and a null argument fails sooner with a NullPointerException from the enum switch.
        throw new IllegalStateException();
    }

    /** Returns true if the given field is set (has been assigned a value) and false otherwise */
    public boolean isSet(Field field) {
        // Unlike getFieldValue and setFieldValue, a null argument is rejected explicitly with
        // IllegalArgumentException.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        switch (field) {
            case TOKEN:
                return isSetToken();
            case REFRESH_TOKEN:
                return isSetRefresh_token();
            case USER_INFO_LIST:
                return isSetUserInfoList();
            case IS_FIRST_LOGIN:
                return isSetIsFirstLogin();
            case LOGIN_USER_ID:
                return isSetLoginUserId();
            case IS_RRT:
                return isSetIsRRT();
            case EXTRA_DATA:
                return isSetExtraData();
            case IS_GROW_MARKET:
                return isSetIsGrowMarket();
            case TABAR1:
                return isSetTabar1();
            case TABAR2:
                return isSetTabar2();
            case TABAR3:
                return isSetTabar3();
            case TABAR4:
                return isSetTabar4();
            case HAS_CIRCLE_TAB:
                return isSetHasCircleTab();
            case HAS_SNS_TAB:
                return isSetHasSnsTab();
            case HAS_YK_COURSE_TAB:
                return isSetHasYkCourseTab();
        }
        throw new IllegalStateException();
    }

    /**
     * Any argument that is not a LoginRsp is unequal; LoginRsp arguments go to the typed overload
     * below.
     */
    @Override
    public boolean equals(Object that) {
        if (that == null)
            return false;
        if (that instanceof LoginRsp)
            return this.equals((LoginRsp)that);
        return false;
    }

    /**
     * Compares field by field in id order. Presence must match first: a field set on only one side
     * makes the structs unequal, and a field unset on both sides is not compared at all. Example:
     * if only one side called setIsRRT(false) they are unequal, but if both set different values
     * and then called unsetIsRRT they are equal.
     */
    public boolean equals(LoginRsp that) {
        if (that == null)
            return false;

        boolean this_present_token = true && this.isSetToken();
        boolean that_present_token = true && that.isSetToken();
        if (this_present_token || that_present_token) {
            if (!(this_present_token && that_present_token))
                return false;
            if (!this.token.equals(that.token))
                return false;
        }

        boolean this_present_refresh_token = true && this.isSetRefresh_token();
        boolean that_present_refresh_token = true && that.isSetRefresh_token();
        if (this_present_refresh_token || that_present_refresh_token) {
            if (!(this_present_refresh_token && that_present_refresh_token))
                return false;
            if (!this.refresh_token.equals(that.refresh_token))
                return false;
        }

        boolean this_present_userInfoList = true && this.isSetUserInfoList();
        boolean that_present_userInfoList = true && that.isSetUserInfoList();
        if (this_present_userInfoList || that_present_userInfoList) {
            if (!(this_present_userInfoList && that_present_userInfoList))
                return false;
            // List equality is element by element in order, using each UserInfo's equals.
            if (!this.userInfoList.equals(that.userInfoList))
                return false;
        }

        boolean this_present_isFirstLogin = true && this.isSetIsFirstLogin();
        boolean that_present_isFirstLogin = true && that.isSetIsFirstLogin();
        if (this_present_isFirstLogin || that_present_isFirstLogin) {
            if (!(this_present_isFirstLogin && that_present_isFirstLogin))
                return false;
            if (this.isFirstLogin != that.isFirstLogin)
                return false;
        }

        boolean this_present_loginUserId = true && this.isSetLoginUserId();
        boolean that_present_loginUserId = true && that.isSetLoginUserId();
        if (this_present_loginUserId || that_present_loginUserId) {
            if (!(this_present_loginUserId && that_present_loginUserId))
                return false;
            if (this.loginUserId != that.loginUserId)
                return false;
        }

        boolean this_present_isRRT = true && this.isSetIsRRT();
        boolean that_present_isRRT = true && that.isSetIsRRT();
        if (this_present_isRRT || that_present_isRRT) {
            if (!(this_present_isRRT && that_present_isRRT))
                return false;
            if (this.isRRT != that.isRRT)
                return false;
        }

        boolean this_present_extraData = true && this.isSetExtraData();
        boolean that_present_extraData = true && that.isSetExtraData();
        if (this_present_extraData || that_present_extraData) {
            if (!(this_present_extraData && that_present_extraData))
                return false;
            // ByteBuffer.equals compares the remaining bytes, so buffers with equal content but
            // different capacities or array offsets still match.
            if (!this.extraData.equals(that.extraData))
                return false;
        }

        boolean this_present_isGrowMarket = true && this.isSetIsGrowMarket();
        boolean that_present_isGrowMarket = true && that.isSetIsGrowMarket();
        if (this_present_isGrowMarket || that_present_isGrowMarket) {
            if (!(this_present_isGrowMarket && that_present_isGrowMarket))
                return false;
            if (this.isGrowMarket != that.isGrowMarket)
                return false;
        }

        boolean this_present_tabar1 = true && this.isSetTabar1();
        boolean that_present_tabar1 = true && that.isSetTabar1();
        if (this_present_tabar1 || that_present_tabar1) {
            if (!(this_present_tabar1 && that_present_tabar1))
                return false;
            if (!this.tabar1.equals(that.tabar1))
                return false;
        }

        boolean this_present_tabar2 = true && this.isSetTabar2();
        boolean that_present_tabar2 = true && that.isSetTabar2();
        if (this_present_tabar2 || that_present_tabar2) {
            if (!(this_present_tabar2 && that_present_tabar2))
                return false;
            if (!this.tabar2.equals(that.tabar2))
                return false;
        }

        boolean this_present_tabar3 = true && this.isSetTabar3();
        boolean that_present_tabar3 = true && that.isSetTabar3();
        if (this_present_tabar3 || that_present_tabar3) {
            if (!(this_present_tabar3 && that_present_tabar3))
                return false;
            if (!this.tabar3.equals(that.tabar3))
                return false;
        }

        boolean this_present_tabar4 = true && this.isSetTabar4();
        boolean that_present_tabar4 = true && that.isSetTabar4();
        if (this_present_tabar4 || that_present_tabar4) {
            if (!(this_present_tabar4 && that_present_tabar4))
                return false;
            if (!this.tabar4.equals(that.tabar4))
                return false;
        }

        boolean this_present_hasCircleTab = true && this.isSetHasCircleTab();
        boolean that_present_hasCircleTab = true && that.isSetHasCircleTab();
        if (this_present_hasCircleTab || that_present_hasCircleTab) {
            if (!(this_present_hasCircleTab && that_present_hasCircleTab))
                return false;
            if (this.hasCircleTab != that.hasCircleTab)
                return false;
        }

        boolean this_present_hasSnsTab = true && this.isSetHasSnsTab();
        boolean that_present_hasSnsTab = true && that.isSetHasSnsTab();
        if (this_present_hasSnsTab || that_present_hasSnsTab) {
            if (!(this_present_hasSnsTab && that_present_hasSnsTab))
                return false;
            if (this.hasSnsTab != that.hasSnsTab)
                return false;
        }

        boolean this_present_hasYkCourseTab = true && this.isSetHasYkCourseTab();
        boolean that_present_hasYkCourseTab = true && that.isSetHasYkCourseTab();
        if (this_present_hasYkCourseTab || that_present_hasYkCourseTab) {
            if (!(this_present_hasYkCourseTab && that_present_hasYkCourseTab))
                return false;
            if (this.hasYkCourseTab != that.hasYkCourseTab)
                return false;
        }

        return true;
    }

    /**
     * Builds a list holding each field's presence flag, followed by its value only when present,
     * and hashes that list. This mirrors equals: an unset field adds just false, so an old value
     * behind a cleared bit never changes the hash. Example: an instance with only token "a" set
     * hashes [true, "a"] followed by fourteen false entries, one for each other field.
     */
    @Override
    public int hashCode() {
        List<Object> list = new ArrayList<Object>();

        boolean present_token = true && (isSetToken());
        list.add(present_token);
        if (present_token)
            list.add(token);

        boolean present_refresh_token = true && (isSetRefresh_token());
        list.add(present_refresh_token);
        if (present_refresh_token)
            list.add(refresh_token);

        boolean present_userInfoList = true && (isSetUserInfoList());
        list.add(present_userInfoList);
        if (present_userInfoList)
            list.add(userInfoList);

        boolean present_isFirstLogin = true && (isSetIsFirstLogin());
        list.add(present_isFirstLogin);
        if (present_isFirstLogin)
            list.add(isFirstLogin);

        boolean present_loginUserId = true && (isSetLoginUserId());
        list.add(present_loginUserId);
        if (present_loginUserId)
            list.add(loginUserId);

        boolean present_isRRT = true && (isSetIsRRT());
        list.add(present_isRRT);
        if (present_isRRT)
            list.add(isRRT);

        boolean present_extraData = true && (isSetExtraData());
        list.add(present_extraData);
        // ByteBuffer.hashCode depends on the remaining bytes, in line with its equals.
        if (present_extraData)
            list.add(extraData);

        boolean present_isGrowMarket = true && (isSetIsGrowMarket());
        list.add(present_isGrowMarket);
        if (present_isGrowMarket)
            list.add(isGrowMarket);

        boolean present_tabar1 = true && (isSetTabar1());
        list.add(present_tabar1);
        if (present_tabar1)
            list.add(tabar1);

        boolean present_tabar2 = true && (isSetTabar2());
        list.add(present_tabar2);
        if (present_tabar2)
            list.add(tabar2);

        boolean present_tabar3 = true && (isSetTabar3());
        list.add(present_tabar3);
        if (present_tabar3)
            list.add(tabar3);

        boolean present_tabar4 = true && (isSetTabar4());
        list.add(present_tabar4);
        if (present_tabar4)
            list.add(tabar4);

        boolean present_hasCircleTab = true && (isSetHasCircleTab());
        list.add(present_hasCircleTab);
        if (present_hasCircleTab)
            list.add(hasCircleTab);

        boolean present_hasSnsTab = true && (isSetHasSnsTab());
        list.add(present_hasSnsTab);
        if (present_hasSnsTab)
            list.add(hasSnsTab);

        boolean present_hasYkCourseTab = true && (isSetHasYkCourseTab());
        list.add(present_hasYkCourseTab);
        if (present_hasYkCourseTab)
            list.add(hasYkCourseTab);

        return list.hashCode();
    }

    /**
     * Walks the fields in id order and stops at the first difference. For each field an unset
     * value sorts before a set one (Boolean false before true), and values are compared through
     * TBaseHelper only when both sides are set. Example: if this has no token and other has one,
     * the result is negative without looking further. A null other throws NullPointerException at
     * getClass().
     */
    @Override
    public int compareTo(LoginRsp other) {
        // Only reachable when the two runtime classes differ; the class names then decide the
        // order.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;

        lastComparison = Boolean.valueOf(isSetToken()).compareTo(other.isSetToken());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Both sides are set here, since the presence comparison above returned 0 and this side is
        // set.
        if (isSetToken()) {
            lastComparison = TBaseHelper.compareTo(this.token, other.token);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetRefresh_token()).compareTo(other.isSetRefresh_token());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetRefresh_token()) {
            lastComparison = TBaseHelper.compareTo(this.refresh_token, other.refresh_token);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetUserInfoList()).compareTo(other.isSetUserInfoList());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUserInfoList()) {
            lastComparison = TBaseHelper.compareTo(this.userInfoList, other.userInfoList);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetIsFirstLogin()).compareTo(other.isSetIsFirstLogin());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIsFirstLogin()) {
            lastComparison = TBaseHelper.compareTo(this.isFirstLogin, other.isFirstLogin);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLoginUserId()).compareTo(other.isSetLoginUserId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLoginUserId()) {
            // For longs this is numeric order, e.g. 3 against 10 gives a negative result.
            lastComparison = TBaseHelper.compareTo(this.loginUserId, other.loginUserId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetIsRRT()).compareTo(other.isSetIsRRT());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIsRRT()) {
            lastComparison = TBaseHelper.compareTo(this.isRRT, other.isRRT);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetExtraData()).compareTo(other.isSetExtraData());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetExtraData()) {
            lastComparison = TBaseHelper.compareTo(this.extraData, other.extraData);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetIsGrowMarket()).compareTo(other.isSetIsGrowMarket());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetIsGrowMarket()) {
            lastComparison = TBaseHelper.compareTo(this.isGrowMarket, other.isGrowMarket);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTabar1()).compareTo(other.isSetTabar1());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTabar1()) {
            lastComparison = TBaseHelper.compareTo(this.tabar1, other.tabar1);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTabar2()).compareTo(other.isSetTabar2());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTabar2()) {
            lastComparison = TBaseHelper.compareTo(this.tabar2, other.tabar2);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTabar3()).compareTo(other.isSetTabar3());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTabar3()) {
            lastComparison = TBaseHelper.compareTo(this.tabar3, other.tabar3);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetTabar4()).compareTo(other.isSetTabar4());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetTabar4()) {
            lastComparison = TBaseHelper.compareTo(this.tabar4, other.tabar4);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetHasCircleTab()).compareTo(other.isSetHasCircleTab());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetHasCircleTab()) {
            lastComparison = TBaseHelper.compareTo(this.hasCircleTab, other.hasCircleTab);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetHasSnsTab()).compareTo(other.isSetHasSnsTab());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetHasSnsTab()) {
            lastComparison = TBaseHelper.compareTo(this.hasSnsTab, other.hasSnsTab);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetHasYkCourseTab()).compareTo(other.isSetHasYkCourseTab());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetHasYkCourseTab()) {
            lastComparison = TBaseHelper.compareTo(this.hasYkCourseTab, other.hasYkCourseTab);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        return 0;
    }

    /**
     * Returns null for an unknown id rather than throwing.
     */
    public Field fieldForId(int fieldId) {
        return Field.findByThriftId(fieldId);
    }

    /**
     * Chooses the codec matching the protocol's scheme and decodes into this instance in place;
     * optional fields the input lacks keep whatever values and bits they already had.
     */
    public void read(TProtocol iprot) throws TException {
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    /**
     * Same dispatch as read; the standard codec validates before writing, while the tuple codec
     * writes without checking.
     */
    public void write(TProtocol oprot) throws TException {
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    /**
     * Always prints the three required fields, showing null for absent ones, then each optional
     * field only when set, joined by ", ". Example: token "a", no refresh token, an empty
     * ArrayList and isRRT true give LoginRsp(token:a, refresh_token:null, userInfoList:[],
     * isRRT:true).
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("LoginRsp(");
        boolean first = true;

        sb.append("token:");
        if (this.token == null) {
            sb.append("null");
        } else {
            sb.append(this.token);
        }
        // From here on first is always false, so every later entry that is printed gets a leading
        // separator.
        first = false;
        if (!first) sb.append(", ");
        sb.append("refresh_token:");
        if (this.refresh_token == null) {
            sb.append("null");
        } else {
            sb.append(this.refresh_token);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("userInfoList:");
        if (this.userInfoList == null) {
            sb.append("null");
        } else {
            sb.append(this.userInfoList);
        }
        first = false;
        if (isSetIsFirstLogin()) {
            if (!first) sb.append(", ");
            sb.append("isFirstLogin:");
            sb.append(this.isFirstLogin);
            first = false;
        }
        if (isSetLoginUserId()) {
            if (!first) sb.append(", ");
            sb.append("loginUserId:");
            sb.append(this.loginUserId);
            first = false;
        }
        if (isSetIsRRT()) {
            if (!first) sb.append(", ");
            sb.append("isRRT:");
            sb.append(this.isRRT);
            first = false;
        }
        if (isSetExtraData()) {
            if (!first) sb.append(", ");
            sb.append("extraData:");
            if (this.extraData == null) {
                sb.append("null");
            } else {
                // Binary content is appended through TBaseHelper.toString rather than as raw text.
                TBaseHelper.toString(this.extraData, sb);
            }
            first = false;
        }
        if (isSetIsGrowMarket()) {
            if (!first) sb.append(", ");
            sb.append("isGrowMarket:");
            sb.append(this.isGrowMarket);
            first = false;
        }
        if (isSetTabar1()) {
            if (!first) sb.append(", ");
            sb.append("tabar1:");
            if (this.tabar1 == null) {
                sb.append("null");
            } else {
                sb.append(this.tabar1);
            }
            first = false;
        }
        if (isSetTabar2()) {
            if (!first) sb.append(", ");
            sb.append("tabar2:");
            if (this.tabar2 == null) {
                sb.append("null");
            } else {
                sb.append(this.tabar2);
            }
            first = false;
        }
        if (isSetTabar3()) {
            if (!first) sb.append(", ");
            sb.append("tabar3:");
            if (this.tabar3 == null) {
                sb.append("null");
            } else {
                sb.append(this.tabar3);
            }
            first = false;
        }
        if (isSetTabar4()) {
            if (!first) sb.append(", ");
            sb.append("tabar4:");
            if (this.tabar4 == null) {
                sb.append("null");
            } else {
                sb.append(this.tabar4);
            }
            first = false;
        }
        if (isSetHasCircleTab()) {
            if (!first) sb.append(", ");
            sb.append("hasCircleTab:");
            sb.append(this.hasCircleTab);
            first = false;
        }
        if (isSetHasSnsTab()) {
            if (!first) sb.append(", ");
            sb.append("hasSnsTab:");
            sb.append(this.hasSnsTab);
            first = false;
        }
        if (isSetHasYkCourseTab()) {
            if (!first) sb.append(", ");
            sb.append("hasYkCourseTab:");
            sb.append(this.hasYkCourseTab);
            first = false;
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Checks only the three required fields for null; the optional fields and the list's elements
     * are not inspected. The exception message embeds the struct's full toString output.
     */
    public void validate() throws TException {
        // check for required fields
        if (token == null) {
            throw new TProtocolException("Required field 'token' was not present! Struct: " + toString());
        }
        if (refresh_token == null) {
            throw new TProtocolException("Required field 'refresh_token' was not present! Struct: " + toString());
        }
        if (userInfoList == null) {
            throw new TProtocolException("Required field 'userInfoList' was not present! Struct: " + toString());
        }
    }

    /**
     * Replaces default Java serialization: the whole struct is written with the compact protocol
     * onto the object stream. A TException, including a validate failure for a missing required
     * field, surfaces as an IOException.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        try {
            write(new TCompactProtocol(new TIOStreamTransport(oos)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        try {
            // reset the isset flags before reading
            __isset_bitfield = 0;
            // The read then sets a bit only for each optional primitive found in the stream, and
            // its closing validate call rejects a stream that lacks a required field.
            read(new TCompactProtocol(new TIOStreamTransport(ois)));
        } catch (TException te) {
            throw new IOException(te);
        }
    }

    /**
     * Each call hands out a new StandardSchemeImpl, which keeps no state of its own.
     */
    private static class StandardSchemeFactory implements SchemeFactory {
        public StandardScheme getScheme() {
            return new StandardSchemeImpl();
        }
    }

    private static class StandardSchemeImpl extends StandardScheme<LoginRsp> {

        /**
         * Reads field headers until STOP and dispatches on the numeric id. A known id arriving
         * with a different wire type is skipped rather than rejected, and so is any unknown id, so
         * input carrying extra or differently typed fields still parses. Once the struct ends,
         * validate throws if token, refresh_token or userInfoList never arrived.
         */
        public void read(TProtocol iprot, LoginRsp struct) throws TException {
            TField schemeField;
            iprot.readStructBegin();
            while (true)
            {
                schemeField = iprot.readFieldBegin();
                if (schemeField.type == TType.STOP) {
                    break;
                }
                switch (schemeField.id) {
                    case 1: // TOKEN
                        if (schemeField.type == TType.STRING) {
                            struct.token = iprot.readString();
                            struct.setTokenIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2: // REFRESH_TOKEN
                        if (schemeField.type == TType.STRING) {
                            struct.refresh_token = iprot.readString();
                            struct.setRefresh_tokenIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3: // USER_INFO_LIST
                        if (schemeField.type == TType.LIST) {
                            {
                                TList _list0 = iprot.readListBegin();
                                // Capacity comes from the element count on the wire. Each element
                                // is decoded in turn by UserInfo's own read from the same
                                // protocol, and a count of 0 still yields a non-null empty list
                                // that counts as set.
                                struct.userInfoList = new ArrayList<UserInfo>(_list0.size);
                                UserInfo _elem1;
                                for (int _i2 = 0; _i2 < _list0.size; ++_i2)
                                {
                                    _elem1 = new UserInfo();
                                    _elem1.read(iprot);
                                    struct.userInfoList.add(_elem1);
                                }
                                // Balances readListBegin once all counted elements have been
                                // consumed.
                                iprot.readListEnd();
                            }
                            struct.setUserInfoListIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4: // IS_FIRST_LOGIN
                        if (schemeField.type == TType.BOOL) {
                            struct.isFirstLogin = iprot.readBool();
                            struct.setIsFirstLoginIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5: // LOGIN_USER_ID
                        if (schemeField.type == TType.I64) {
                            struct.loginUserId = iprot.readI64();
                            struct.setLoginUserIdIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6: // IS_RRT
                        if (schemeField.type == TType.BOOL) {
                            struct.isRRT = iprot.readBool();
                            struct.setIsRRTIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7: // EXTRA_DATA
                        if (schemeField.type == TType.STRING) {
                            // The buffer returned by readBinary is stored directly, without the
                            // copy the public setters make.
                            struct.extraData = iprot.readBinary();
                            struct.setExtraDataIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 8: // IS_GROW_MARKET
                        if (schemeField.type == TType.BOOL) {
                            struct.isGrowMarket = iprot.readBool();
                            struct.setIsGrowMarketIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 9: // TABAR1
                        if (schemeField.type == TType.STRING) {
                            struct.tabar1 = iprot.readString();
                            struct.setTabar1IsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 10: // TABAR2
                        if (schemeField.type == TType.STRING) {
                            struct.tabar2 = iprot.readString();
                            struct.setTabar2IsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 11: // TABAR3
                        if (schemeField.type == TType.STRING) {
                            struct.tabar3 = iprot.readString();
                            struct.setTabar3IsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 12: // TABAR4
                        if (schemeField.type == TType.STRING) {
                            struct.tabar4 = iprot.readString();
                            struct.setTabar4IsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 13: // HAS_CIRCLE_TAB
                        if (schemeField.type == TType.BOOL) {
                            struct.hasCircleTab = iprot.readBool();
                            struct.setHasCircleTabIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 14: // HAS_SNS_TAB
                        if (schemeField.type == TType.BOOL) {
                            struct.hasSnsTab = iprot.readBool();
                            struct.setHasSnsTabIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 15: // HAS_YK_COURSE_TAB
                        if (schemeField.type == TType.BOOL) {
                            struct.hasYkCourseTab = iprot.readBool();
                            struct.setHasYkCourseTabIsSet(true);
                        } else {
                            TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // Unknown ids are skipped according to their wire type, so fields this struct
                    // does not declare are passed over.
                    default:
                        TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Called for every field, including skipped ones, so each readFieldBegin has its
                // matching end.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();

            // Runs only after the whole struct has been consumed, so a missing required field is
            // reported after the input has already been read.
            struct.validate();
        }

        /**
         * Validates before writing the struct header, so a missing required field throws before
         * any byte of this struct is written. Fields go out in id order, each with its descriptor
         * header; optional fields are written only when set, and writeFieldStop ends the reader's
         * loop.
         */
        public void write(TProtocol oprot, LoginRsp struct) throws TException {
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            if (struct.token != null) {
                oprot.writeFieldBegin(TOKEN_FIELD_DESC);
                oprot.writeString(struct.token);
                oprot.writeFieldEnd();
            }
            if (struct.refresh_token != null) {
                oprot.writeFieldBegin(REFRESH_TOKEN_FIELD_DESC);
                oprot.writeString(struct.refresh_token);
                oprot.writeFieldEnd();
            }
            if (struct.userInfoList != null) {
                oprot.writeFieldBegin(USER_INFO_LIST_FIELD_DESC);
                {
                    // The list header records STRUCT as the element type and the current size;
                    // each element then writes itself.
                    oprot.writeListBegin(new TList(TType.STRUCT, struct.userInfoList.size()));
                    for (UserInfo _iter3 : struct.userInfoList)
                    {
                        _iter3.write(oprot);
                    }
                    oprot.writeListEnd();
                }
                oprot.writeFieldEnd();
            }
            if (struct.isSetIsFirstLogin()) {
                oprot.writeFieldBegin(IS_FIRST_LOGIN_FIELD_DESC);
                oprot.writeBool(struct.isFirstLogin);
                oprot.writeFieldEnd();
            }
            if (struct.isSetLoginUserId()) {
                oprot.writeFieldBegin(LOGIN_USER_ID_FIELD_DESC);
                oprot.writeI64(struct.loginUserId);
                oprot.writeFieldEnd();
            }
            if (struct.isSetIsRRT()) {
                oprot.writeFieldBegin(IS_RRT_FIELD_DESC);
                oprot.writeBool(struct.isRRT);
                oprot.writeFieldEnd();
            }
            // For binary and string optionals, non-null and set are the same test, so both checks
            // always pass or fail together.
            if (struct.extraData != null) {
                if (struct.isSetExtraData()) {
                    oprot.writeFieldBegin(EXTRA_DATA_FIELD_DESC);
                    oprot.writeBinary(struct.extraData);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.isSetIsGrowMarket()) {
                oprot.writeFieldBegin(IS_GROW_MARKET_FIELD_DESC);
                oprot.writeBool(struct.isGrowMarket);
                oprot.writeFieldEnd();
            }
            if (struct.tabar1 != null) {
                if (struct.isSetTabar1()) {
                    oprot.writeFieldBegin(TABAR1_FIELD_DESC);
                    oprot.writeString(struct.tabar1);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.tabar2 != null) {
                if (struct.isSetTabar2()) {
                    oprot.writeFieldBegin(TABAR2_FIELD_DESC);
                    oprot.writeString(struct.tabar2);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.tabar3 != null) {
                if (struct.isSetTabar3()) {
                    oprot.writeFieldBegin(TABAR3_FIELD_DESC);
                    oprot.writeString(struct.tabar3);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.tabar4 != null) {
                if (struct.isSetTabar4()) {
                    oprot.writeFieldBegin(TABAR4_FIELD_DESC);
                    oprot.writeString(struct.tabar4);
                    oprot.writeFieldEnd();
                }
            }
            if (struct.isSetHasCircleTab()) {
                oprot.writeFieldBegin(HAS_CIRCLE_TAB_FIELD_DESC);
                oprot.writeBool(struct.hasCircleTab);
                oprot.writeFieldEnd();
            }
            if (struct.isSetHasSnsTab()) {
                oprot.writeFieldBegin(HAS_SNS_TAB_FIELD_DESC);
                oprot.writeBool(struct.hasSnsTab);
                oprot.writeFieldEnd();
            }
            if (struct.isSetHasYkCourseTab()) {
                oprot.writeFieldBegin(HAS_YK_COURSE_TAB_FIELD_DESC);
                oprot.writeBool(struct.hasYkCourseTab);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    /**
     * Supplies the positional codec, which is chosen when the protocol reports TupleScheme, as
     * TTupleProtocol does.
     */
    private static class TupleSchemeFactory implements SchemeFactory {
        public TupleScheme getScheme() {
            return new TupleSchemeImpl();
        }
    }

    private static class TupleSchemeImpl extends TupleScheme<LoginRsp> {

        /**
         * Writes a positional form with no field ids: the three required values unconditionally,
         * the list as an i32 count followed by its elements, then a 12-bit presence mask for the
         * optional fields, then only the present optional values in mask order. Nothing on the
         * wire names a field, so reader and writer must agree exactly on this order. validate is
         * not called here.
         */
        @Override
        public void write(TProtocol prot, LoginRsp struct) throws TException {
            // The cast throws ClassCastException for any protocol that is not a TTupleProtocol.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            oprot.writeString(struct.token);
            oprot.writeString(struct.refresh_token);
            {
                oprot.writeI32(struct.userInfoList.size());
                for (UserInfo _iter4 : struct.userInfoList)
                {
                    _iter4.write(oprot);
                }
            }
            // Bit i stands for the i-th optional field in id order, from 0 for isFirstLogin to 11
            // for hasYkCourseTab. Example: if only loginUserId and tabar2 are set, bits 1 and 6
            // are on.
            BitSet optionals = new BitSet();
            if (struct.isSetIsFirstLogin()) {
                optionals.set(0);
            }
            if (struct.isSetLoginUserId()) {
                optionals.set(1);
            }
            if (struct.isSetIsRRT()) {
                optionals.set(2);
            }
            if (struct.isSetExtraData()) {
                optionals.set(3);
            }
            if (struct.isSetIsGrowMarket()) {
                optionals.set(4);
            }
            if (struct.isSetTabar1()) {
                optionals.set(5);
            }
            if (struct.isSetTabar2()) {
                optionals.set(6);
            }
            if (struct.isSetTabar3()) {
                optionals.set(7);
            }
            if (struct.isSetTabar4()) {
                optionals.set(8);
            }
            if (struct.isSetHasCircleTab()) {
                optionals.set(9);
            }
            if (struct.isSetHasSnsTab()) {
                optionals.set(10);
            }
            if (struct.isSetHasYkCourseTab()) {
                optionals.set(11);
            }
            // Writes exactly 12 bits, the width the reader passes to readBitSet; adding an
            // optional field changes this width on both sides.
            oprot.writeBitSet(optionals, 12);
            // Values follow in the same order as the bits, and absent fields write nothing; for
            // the example above the stream holds an i64 and then a string.
            if (struct.isSetIsFirstLogin()) {
                oprot.writeBool(struct.isFirstLogin);
            }
            if (struct.isSetLoginUserId()) {
                oprot.writeI64(struct.loginUserId);
            }
            if (struct.isSetIsRRT()) {
                oprot.writeBool(struct.isRRT);
            }
            if (struct.isSetExtraData()) {
                oprot.writeBinary(struct.extraData);
            }
            if (struct.isSetIsGrowMarket()) {
                oprot.writeBool(struct.isGrowMarket);
            }
            if (struct.isSetTabar1()) {
                oprot.writeString(struct.tabar1);
            }
            if (struct.isSetTabar2()) {
                oprot.writeString(struct.tabar2);
            }
            if (struct.isSetTabar3()) {
                oprot.writeString(struct.tabar3);
            }
            if (struct.isSetTabar4()) {
                oprot.writeString(struct.tabar4);
            }
            if (struct.isSetHasCircleTab()) {
                oprot.writeBool(struct.hasCircleTab);
            }
            if (struct.isSetHasSnsTab()) {
                oprot.writeBool(struct.hasSnsTab);
            }
            if (struct.isSetHasYkCourseTab()) {
                oprot.writeBool(struct.hasYkCourseTab);
            }
        }

        /**
         * Mirrors the tuple write step for step: the required strings, the list count and
         * elements, the 12-bit mask, then each optional value whose bit is on. Optional fields
         * whose bit is off keep the values and flags this instance already had, and validate is
         * not called afterwards.
         */
        @Override
        public void read(TProtocol prot, LoginRsp struct) throws TException {
            TTupleProtocol iprot = (TTupleProtocol) prot;
            struct.token = iprot.readString();
            struct.setTokenIsSet(true);
            struct.refresh_token = iprot.readString();
            struct.setRefresh_tokenIsSet(true);
            {
                // The count is a bare i32 on the wire; the TList is built only to carry it
                // together with the element type.
                TList _list5 = new TList(TType.STRUCT, iprot.readI32());
                struct.userInfoList = new ArrayList<UserInfo>(_list5.size);
                UserInfo _elem6;
                for (int _i7 = 0; _i7 < _list5.size; ++_i7)
                {
                    _elem6 = new UserInfo();
                    _elem6.read(iprot);
                    struct.userInfoList.add(_elem6);
                }
            }
            struct.setUserInfoListIsSet(true);
            // Must read the same 12-bit width the writer used, or every following value is decoded
            // from the wrong position.
            BitSet incoming = iprot.readBitSet(12);
            if (incoming.get(0)) {
                struct.isFirstLogin = iprot.readBool();
                struct.setIsFirstLoginIsSet(true);
            }
            if (incoming.get(1)) {
                struct.loginUserId = iprot.readI64();
                struct.setLoginUserIdIsSet(true);
            }
            if (incoming.get(2)) {
                struct.isRRT = iprot.readBool();
                struct.setIsRRTIsSet(true);
            }
            if (incoming.get(3)) {
                // As in the standard reader, the buffer from the protocol is stored directly
                // without a copy.
                struct.extraData = iprot.readBinary();
                struct.setExtraDataIsSet(true);
            }
            if (incoming.get(4)) {
                struct.isGrowMarket = iprot.readBool();
                struct.setIsGrowMarketIsSet(true);
            }
            if (incoming.get(5)) {
                struct.tabar1 = iprot.readString();
                struct.setTabar1IsSet(true);
            }
            if (incoming.get(6)) {
                struct.tabar2 = iprot.readString();
                struct.setTabar2IsSet(true);
            }
            if (incoming.get(7)) {
                struct.tabar3 = iprot.readString();
                struct.setTabar3IsSet(true);
            }
            if (incoming.get(8)) {
                struct.tabar4 = iprot.readString();
                struct.setTabar4IsSet(true);
            }
            if (incoming.get(9)) {
                struct.hasCircleTab = iprot.readBool();
                struct.setHasCircleTabIsSet(true);
            }
            if (incoming.get(10)) {
                struct.hasSnsTab = iprot.readBool();
                struct.setHasSnsTabIsSet(true);
            }
            if (incoming.get(11)) {
                struct.hasYkCourseTab = iprot.readBool();
                struct.setHasYkCourseTabIsSet(true);
            }
        }
    }

}
