/*
 * Holds an app configuration made only of optional fields (tab keys and names, share text, several
 * URLs, a network-report flag kept as a string, a list of long ids and a nested UserInfo) and
 * converts it to and from Thrift, Android Parcel and Java serialization. A field counts as set
 * exactly when it is non-null, so isSet, equals, hashCode, compareTo, toString and both Thrift
 * schemes all branch on null checks. The static scheme() chooses AppConfigStandardScheme
 * (field-tagged) or AppConfigTupleScheme (presence bitset plus bare values) from the protocol, and
 * both must follow the same id order as Field2 and the TField descriptors. The Parcel writer and
 * the Parcel constructor carry no tags at all and depend on one shared field order. Java
 * serialization is routed through Thrift compact encoding by writeObject and readObject.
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
 * Parcelable lets Android pass instances between components, Serializable is served by the private
 * writeObject/readObject hooks below, Comparable orders instances field by field, and TBase lets
 * any Thrift protocol read and write it using Field2 as the field-id enum.
 */
public class AppConfig implements Parcelable,
														Serializable, Cloneable, Comparable<AppConfig>, TBase<AppConfig, AppConfig.Field2> {
	/**
	 * Struct descriptor handed to writeStructBegin by the standard scheme before the first field
	 * is written.
	 */
	private static final TStruct STRUCT_DESC = new TStruct( "AppConfig");
	
	/**
	 * Each descriptor pairs a field name with its wire type and numeric id; ids 1 to 24 must match
	 * the case labels in AppConfigStandardScheme.read and the Field2 constants, or a written field
	 * would be skipped on read as an unknown id.
	 */
	private static final TField KEY_OF_TAB_FIELD_DESC = new TField("keyOfTab", TType.STRING, (short)1);
	private static final TField KEY_OF_SNS_FIELD_DESC = new TField("keyOfSNS", TType.STRING, (short)2);
	/**
	 * Declared as LIST; the element type STRING is announced separately in the TList header that
	 * the standard writer emits.
	 */
	private static final TField TAB_NAMES_FIELD_DESC = new TField("tabNames", TType.LIST, (short)3);
	private static final TField MAIN_TAB_NAME_FIELD_DESC = new TField("mainTabName", TType.STRING, (short)4);
	private static final TField FEED_TAB_NAME_FIELD_DESC = new TField("feedTabName", TType.STRING, (short)5);
	private static final TField SNS_TAB_NAME_FIELD_DESC = new TField("snsTabName", TType.STRING, (short)6);
	private static final TField STUDY_TAB_NAME_FIELD_DESC = new TField("studyTabName", TType.STRING, (short)7);
	private static final TField PROFILE_TAB_NAME_FIELD_DESC = new TField("profileTabName", TType.STRING, (short)8);
	private static final TField SHARE_TITLE_FIELD_DESC = new TField("shareTitle", TType.STRING, (short)9);
	private static final TField SHARE_CONTENT_FIELD_DESC = new TField("shareContent", TType.STRING, (short)10);
	private static final TField SHARE_TARGET_URL_FIELD_DESC = new TField("shareTargetUrl", TType.STRING, (short)11);
	private static final TField URL_ABOUT_FIELD_DESC = new TField("urlAbout", TType.STRING, (short)12);
	private static final TField URL_CREDIT_RULE_FIELD_DESC = new TField("urlCreditRule", TType.STRING, (short)13);
	private static final TField URL_SCORE_DETAIL_FIELD_DESC = new TField("urlScoreDetail", TType.STRING, (short)14);
	private static final TField CONFIG_CURRICULUM_PLUGIN_URL_FIELD_DESC = new TField("configCurriculumPluginUrl", TType.STRING, (short)15);
	private static final TField CONFIG_GARDEN_RANK_RULE_URL_FIELD_DESC = new TField("configGardenRankRuleUrl", TType.STRING, (short)16);
	private static final TField MAIN_UNLOGIN_CONTENT_FIELD_DESC = new TField("mainUnloginContent", TType.STRING, (short)17);
	private static final TField MAIN_UNLOGIN_TITLE_FIELD_DESC = new TField("mainUnloginTitle", TType.STRING, (short)18);
	private static final TField MAIN_NOCLASS_TITLE_FIELD_DESC = new TField("mainNoclassTitle", TType.STRING, (short)19);
	/**
	 * The flag travels as a STRING rather than a BOOL, so the value is text such as "false" and is
	 * never parsed to a boolean anywhere in this class.
	 */
	private static final TField SHOULD_REPORT_NETWORK_FIELD_DESC = new TField("shouldReportNetwork", TType.STRING, (short)20);
	/**
	 * LIST whose elements the standard writer declares as I64, one 64-bit value per entry.
	 */
	private static final TField PARENT_SEND_FEED_SCOPE_ENABLE_BLACKLIST_FIELD_DESC = new TField("parentSendFeedScopeEnableBlacklist", TType.LIST, (short)21);
	private static final TField SYS_MSG_URL_FIELD_DESC = new TField("sysMsgUrl", TType.STRING, (short)22);
	private static final TField YK_COURSE_TAB_NAME_FIELD_DESC = new TField("ykCourseTabName", TType.STRING, (short)23);
	/**
	 * STRUCT type: the nested UserInfo is written between this field header and writeFieldEnd by
	 * its own write method.
	 */
	private static final TField CONSTOMER_SERVICE_SPECIALIST_FIELD_DESC = new TField("constomerServiceSpecialist", TType.STRUCT, (short)24);

	private static final Field2[] optionals = {Field2.KEY_OF_TAB, Field2.KEY_OF_SNS, Field2.TAB_NAMES, Field2.MAIN_TAB_NAME,
			Field2.FEED_TAB_NAME, Field2.SNS_TAB_NAME, Field2.STUDY_TAB_NAME, Field2.PROFILE_TAB_NAME, Field2.SHARE_TITLE,
			Field2.SHARE_CONTENT, Field2.SHARE_TARGET_URL, Field2.URL_ABOUT, Field2.URL_CREDIT_RULE, Field2.URL_SCORE_DETAIL,
			Field2.CONFIG_CURRICULUM_PLUGIN_URL, Field2.CONFIG_GARDEN_RANK_RULE_URL, Field2.MAIN_UNLOGIN_CONTENT,
			Field2.MAIN_UNLOGIN_TITLE, Field2.MAIN_NOCLASS_TITLE, Field2.SHOULD_REPORT_NETWORK,
			Field2.PARENT_SEND_FEED_SCOPE_ENABLE_BLACKLIST, Field2.SYS_MSG_URL, Field2.YK_COURSE_TAB_NAME,
			Field2.CONSTOMER_SERVICE_SPECIALIST};

	/**
	 * Every field is public and nullable; null means unset, and both Thrift writers leave null
	 * fields off the wire entirely.
	 */
	public String keyOfTab;
	public String keyOfSNS;
	/**
	 * Kept in insertion order with duplicates allowed; the readers size the ArrayList from the
	 * count they decode.
	 */
	public List<String> tabNames;
	public String mainTabName;
	public String feedTabName;
	public String snsTabName;
	public String studyTabName;
	public String profileTabName;
	public String shareTitle;
	public String shareContent;
	public String shareTargetUrl;
	public String urlAbout;
	public String urlCreditRule;
	public String urlScoreDetail;
	public String configCurriculumPluginUrl;
	public String configGardenRankRuleUrl;
	public String mainUnloginContent;
	public String mainUnloginTitle;
	public String mainNoclassTitle;
	/**
	 * Text flag that the no-arg constructor and clear() default to "false"; the Parcel
	 * constructor, copy constructor and Java deserialization do not apply that default.
	 */
	public String shouldReportNetwork;
	/**
	 * Boxed Long entries; every element must be non-null because both Thrift writers unbox each
	 * one to a primitive long.
	 */
	public List<Long> parentSendFeedScopeEnableBlacklist;
	public String sysMsgUrl;
	public String ykCourseTabName;
	/**
	 * Nested struct; validate() delegates to it, and the copy constructor copies it through
	 * UserInfo's own copy constructor.
	 */
	public UserInfo constomerServiceSpecialist;

	/**
	 * Writes every field in declaration order with no tags or presence flags, null values
	 * included; the Parcel constructor reads them back in exactly this order, so adding, removing
	 * or reordering one write without the matching read shifts every later value. flags is passed
	 * on only to the nested UserInfo.
	 */
	public void writeToParcel(android.os.Parcel out, int flags) {
		out.writeString( keyOfTab );
		out.writeString( keyOfSNS );
		// writeList records a type tag for each element, which lets readList restore the Strings
		// here and the Longs later as their own types.
		out.writeList( tabNames );
		out.writeString( mainTabName );
		out.writeString( feedTabName );
		out.writeString( snsTabName );
		out.writeString( studyTabName );
		out.writeString( profileTabName );
		out.writeString( shareTitle );
		out.writeString( shareContent );
		out.writeString( shareTargetUrl );
		out.writeString( urlAbout );
		out.writeString( urlCreditRule );
		out.writeString( urlScoreDetail );
		out.writeString( configCurriculumPluginUrl );
		out.writeString( configGardenRankRuleUrl );
		out.writeString( mainUnloginContent );
		out.writeString( mainUnloginTitle );
		out.writeString( mainNoclassTitle );
		out.writeString( shouldReportNetwork );
		// Twenty-first value in the Parcel, written the same untyped way as tabNames.
		out.writeList( parentSendFeedScopeEnableBlacklist );
		out.writeString( sysMsgUrl );
		out.writeString( ykCourseTabName );
		// writeParcelable records the object's class so readParcelable at the end of the Parcel
		// constructor can recreate a UserInfo with the supplied class loader.
		out.writeParcelable( constomerServiceSpecialist, flags );
	}
	
    /**
     * Android looks up this static field by name to rebuild AppConfig objects; createFromParcel
     * defers to the Parcel constructor and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<AppConfig> CREATOR
            = new Parcelable.Creator<AppConfig>() {
        public AppConfig createFromParcel(Parcel in) {
            return new AppConfig( in );
        }

        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };
    
    /**
     * Zero means the Parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }
    
	/**
	 * Rebuilds an instance by reading values in the same order writeToParcel wrote them. No
	 * default is applied, so shouldReportNetwork is exactly what was written, null included.
	 */
	@SuppressWarnings("unchecked")
	public AppConfig( Parcel in ) {
		this.keyOfTab = in.readString();
		this.keyOfSNS = in.readString();
		// The list is created before readList fills it, so after unparcelling tabNames is never
		// null and isSetTabNames is always true.
		this.tabNames = new ArrayList<String>();
		in.readList( this.tabNames, AppConfig.class.getClassLoader());
		this.mainTabName = in.readString();
		this.feedTabName = in.readString();
		this.snsTabName = in.readString();
		this.studyTabName = in.readString();
		this.profileTabName = in.readString();
		this.shareTitle = in.readString();
		this.shareContent = in.readString();
		this.shareTargetUrl = in.readString();
		this.urlAbout = in.readString();
		this.urlCreditRule = in.readString();
		this.urlScoreDetail = in.readString();
		this.configCurriculumPluginUrl = in.readString();
		this.configGardenRankRuleUrl = in.readString();
		this.mainUnloginContent = in.readString();
		this.mainUnloginTitle = in.readString();
		this.mainNoclassTitle = in.readString();
		this.shouldReportNetwork = in.readString();
		// Same pattern as tabNames: the blacklist is always a non-null ArrayList after
		// unparcelling, so its isSet check is always true here.
		this.parentSendFeedScopeEnableBlacklist = new ArrayList<Long>();
		in.readList( this.parentSendFeedScopeEnableBlacklist, AppConfig.class.getClassLoader());
		this.sysMsgUrl = in.readString();
		this.ykCourseTabName = in.readString();
		// The class loader must be able to see UserInfo; AppConfig's own loader is used, which
		// works when both classes ship together.
		this.constomerServiceSpecialist = in.readParcelable( AppConfig.class.getClassLoader());
	}

	/**
	 * Starts with every field unset except shouldReportNetwork; because Thrift reads only assign
	 * fields present on the wire, a fresh instance read from input without field 20 still reports
	 * "false".
	 */
	public AppConfig() {
		this.shouldReportNetwork = "false";

	}

	/**
	 * Performs a deep copy on <i>other</i>.
	 */
	public AppConfig(AppConfig other) {
		// Copies only set fields; because this constructor does not chain to the no-arg one, an
		// other whose shouldReportNetwork is unset yields a copy where it is also null, not
		// "false". Strings are immutable, so sharing them is enough.
		if (other.isSetKeyOfTab()) {
			this.keyOfTab = other.keyOfTab;
		}
		if (other.isSetKeyOfSNS()) {
			this.keyOfSNS = other.keyOfSNS;
		}
		if (other.isSetTabNames()) {
			// A fresh ArrayList means adding to or removing from the copy's list leaves other's
			// list untouched; the String elements themselves are shared.
			List<String> __this__tabNames = new ArrayList<String>();
			for (String other_element : other.tabNames) {
				__this__tabNames.add(other_element);
			}
			this.tabNames = __this__tabNames;
		}
		if (other.isSetMainTabName()) {
			this.mainTabName = other.mainTabName;
		}
		if (other.isSetFeedTabName()) {
			this.feedTabName = other.feedTabName;
		}
		if (other.isSetSnsTabName()) {
			this.snsTabName = other.snsTabName;
		}
		if (other.isSetStudyTabName()) {
			this.studyTabName = other.studyTabName;
		}
		if (other.isSetProfileTabName()) {
			this.profileTabName = other.profileTabName;
		}
		if (other.isSetShareTitle()) {
			this.shareTitle = other.shareTitle;
		}
		if (other.isSetShareContent()) {
			this.shareContent = other.shareContent;
		}
		if (other.isSetShareTargetUrl()) {
			this.shareTargetUrl = other.shareTargetUrl;
		}
		if (other.isSetUrlAbout()) {
			this.urlAbout = other.urlAbout;
		}
		if (other.isSetUrlCreditRule()) {
			this.urlCreditRule = other.urlCreditRule;
		}
		if (other.isSetUrlScoreDetail()) {
			this.urlScoreDetail = other.urlScoreDetail;
		}
		if (other.isSetConfigCurriculumPluginUrl()) {
			this.configCurriculumPluginUrl = other.configCurriculumPluginUrl;
		}
		if (other.isSetConfigGardenRankRuleUrl()) {
			this.configGardenRankRuleUrl = other.configGardenRankRuleUrl;
		}
		if (other.isSetMainUnloginContent()) {
			this.mainUnloginContent = other.mainUnloginContent;
		}
		if (other.isSetMainUnloginTitle()) {
			this.mainUnloginTitle = other.mainUnloginTitle;
		}
		if (other.isSetMainNoclassTitle()) {
			this.mainNoclassTitle = other.mainNoclassTitle;
		}
		if (other.isSetShouldReportNetwork()) {
			this.shouldReportNetwork = other.shouldReportNetwork;
		}
		if (other.isSetParentSendFeedScopeEnableBlacklist()) {
			// Long elements are immutable boxed values, so copying the references gives an
			// independent list.
			List<Long> __this__parentSendFeedScopeEnableBlacklist = new ArrayList<Long>();
			for (Long other_element : other.parentSendFeedScopeEnableBlacklist) {
				__this__parentSendFeedScopeEnableBlacklist.add(other_element);
			}
			this.parentSendFeedScopeEnableBlacklist = __this__parentSendFeedScopeEnableBlacklist;
		}
		if (other.isSetSysMsgUrl()) {
			this.sysMsgUrl = other.sysMsgUrl;
		}
		if (other.isSetYkCourseTabName()) {
			this.ykCourseTabName = other.ykCourseTabName;
		}
		if (other.isSetConstomerServiceSpecialist()) {
			// The nested UserInfo goes through its own copy constructor instead of sharing the
			// reference with other.
			this.constomerServiceSpecialist = new UserInfo(other.constomerServiceSpecialist);
		}
	}

	/**
	 * TBase hook; equivalent to calling the copy constructor on this instance.
	 */
	public AppConfig deepCopy() {
		return new AppConfig(this);
	}

	/**
	 * Returns the struct to the no-arg constructor's state rather than to all-null.
	 */
	@Override
	public void clear() {
		this.keyOfTab = null;
		this.keyOfSNS = null;
		this.tabNames = null;
		this.mainTabName = null;
		this.feedTabName = null;
		this.snsTabName = null;
		this.studyTabName = null;
		this.profileTabName = null;
		this.shareTitle = null;
		this.shareContent = null;
		this.shareTargetUrl = null;
		this.urlAbout = null;
		this.urlCreditRule = null;
		this.urlScoreDetail = null;
		this.configCurriculumPluginUrl = null;
		this.configGardenRankRuleUrl = null;
		this.mainUnloginContent = null;
		this.mainUnloginTitle = null;
		this.mainNoclassTitle = null;
		// Restoring the default keeps isSetShouldReportNetwork true after clear(), so a cleared
		// instance still writes field 20 and still equals a freshly constructed one.
		this.shouldReportNetwork = "false";
		
		this.parentSendFeedScopeEnableBlacklist = null;
		this.sysMsgUrl = null;
		this.ykCourseTabName = null;
		this.constomerServiceSpecialist = null;
	}

	public String getKeyOfTab() {
		return this.keyOfTab;
	}

	/**
	 * Returns this so setters can be chained, for example new
	 * AppConfig().setKeyOfTab(a).setKeyOfSNS(b); passing null has the same effect as
	 * unsetKeyOfTab.
	 */
	public AppConfig setKeyOfTab(String keyOfTab) {
		this.keyOfTab = keyOfTab;
		return this;
	}

	/**
	 * Assigning null is the only way to mark a field unset; there is no separate presence flag
	 * anywhere in the class.
	 */
	public void unsetKeyOfTab() {
		this.keyOfTab = null;
	}

	/** Returns true if field keyOfTab is set (has been assigned a value) and false otherwise */
	public boolean isSetKeyOfTab() {
		return this.keyOfTab != null;
	}

	/**
	 * Presence is the field's non-null state, so true changes nothing and false nulls the field;
	 * the read schemes call it with true only after assigning a value.
	 */
	public void setKeyOfTabIsSet(boolean value) {
		if (!value) {
			this.keyOfTab = null;
		}
	}

	public String getKeyOfSNS() {
		return this.keyOfSNS;
	}

	/**
	 * Field id 2, tuple bit 1 and the second Parcel value; Field2.findByName matches its name
	 * "keyOfSNS" case-sensitively.
	 */
	public AppConfig setKeyOfSNS(String keyOfSNS) {
		this.keyOfSNS = keyOfSNS;
		return this;
	}

	public void unsetKeyOfSNS() {
		this.keyOfSNS = null;
	}

	/** Returns true if field keyOfSNS is set (has been assigned a value) and false otherwise */
	public boolean isSetKeyOfSNS() {
		return this.keyOfSNS != null;
	}

	public void setKeyOfSNSIsSet(boolean value) {
		if (!value) {
			this.keyOfSNS = null;
		}
	}

	/**
	 * Reports 0 for an unset list, so size alone cannot tell unset from empty; use isSetTabNames
	 * for that.
	 */
	public int getTabNamesSize() {
		return (this.tabNames == null) ? 0 : this.tabNames.size();
	}

	/**
	 * Returns null rather than an empty iterator when the list is unset, so callers must check
	 * before looping.
	 */
	public Iterator<String> getTabNamesIterator() {
		return (this.tabNames == null) ? null : this.tabNames.iterator();
	}

	/**
	 * Creates the list on first use, so on a fresh instance addToTabNames("x") gives size 1 and
	 * makes isSetTabNames true.
	 */
	public void addToTabNames(String elem) {
		if (this.tabNames == null) {
			this.tabNames = new ArrayList<String>();
		}
		this.tabNames.add(elem);
	}

	/**
	 * Returns the live list, not a copy; changes made through it change this struct's equals,
	 * hashCode and serialized form.
	 */
	public List<String> getTabNames() {
		return this.tabNames;
	}

	/**
	 * Stores the caller's list by reference, so later changes the caller makes to that list show
	 * up here too.
	 */
	public AppConfig setTabNames(List<String> tabNames) {
		this.tabNames = tabNames;
		return this;
	}

	public void unsetTabNames() {
		this.tabNames = null;
	}

	/** Returns true if field tabNames is set (has been assigned a value) and false otherwise */
	public boolean isSetTabNames() {
		return this.tabNames != null;
	}

	public void setTabNamesIsSet(boolean value) {
		if (!value) {
			this.tabNames = null;
		}
	}

	public String getMainTabName() {
		return this.mainTabName;
	}

	/**
	 * Any non-null string, however short, counts as set because only null means unset; this is
	 * field id 4 and tuple bit 3.
	 */
	public AppConfig setMainTabName(String mainTabName) {
		this.mainTabName = mainTabName;
		return this;
	}

	public void unsetMainTabName() {
		this.mainTabName = null;
	}

	/** Returns true if field mainTabName is set (has been assigned a value) and false otherwise */
	public boolean isSetMainTabName() {
		return this.mainTabName != null;
	}

	public void setMainTabNameIsSet(boolean value) {
		if (!value) {
			this.mainTabName = null;
		}
	}

	public String getFeedTabName() {
		return this.feedTabName;
	}

	/**
	 * Field id 5 and tuple bit 4; in the Parcel it is the sixth value, after the tabNames list.
	 */
	public AppConfig setFeedTabName(String feedTabName) {
		this.feedTabName = feedTabName;
		return this;
	}

	public void unsetFeedTabName() {
		this.feedTabName = null;
	}

	/** Returns true if field feedTabName is set (has been assigned a value) and false otherwise */
	public boolean isSetFeedTabName() {
		return this.feedTabName != null;
	}

	public void setFeedTabNameIsSet(boolean value) {
		if (!value) {
			this.feedTabName = null;
		}
	}

	public String getSnsTabName() {
		return this.snsTabName;
	}

	/**
	 * Field id 6 and tuple bit 5; it is stored independently of keyOfSNS (id 2), and no code in
	 * this class links the two.
	 */
	public AppConfig setSnsTabName(String snsTabName) {
		this.snsTabName = snsTabName;
		return this;
	}

	public void unsetSnsTabName() {
		this.snsTabName = null;
	}

	/** Returns true if field snsTabName is set (has been assigned a value) and false otherwise */
	public boolean isSetSnsTabName() {
		return this.snsTabName != null;
	}

	public void setSnsTabNameIsSet(boolean value) {
		if (!value) {
			this.snsTabName = null;
		}
	}

	public String getStudyTabName() {
		return this.studyTabName;
	}

	/**
	 * Field id 7 and tuple bit 6; setting null clears it, after which the standard writer omits
	 * field 7 entirely.
	 */
	public AppConfig setStudyTabName(String studyTabName) {
		this.studyTabName = studyTabName;
		return this;
	}

	public void unsetStudyTabName() {
		this.studyTabName = null;
	}

	/** Returns true if field studyTabName is set (has been assigned a value) and false otherwise */
	public boolean isSetStudyTabName() {
		return this.studyTabName != null;
	}

	public void setStudyTabNameIsSet(boolean value) {
		if (!value) {
			this.studyTabName = null;
		}
	}

	public String getProfileTabName() {
		return this.profileTabName;
	}

	/**
	 * Field id 8 and tuple bit 7; equals compares it with String.equals, so a difference in letter
	 * case makes two configs unequal.
	 */
	public AppConfig setProfileTabName(String profileTabName) {
		this.profileTabName = profileTabName;
		return this;
	}

	public void unsetProfileTabName() {
		this.profileTabName = null;
	}

	/** Returns true if field profileTabName is set (has been assigned a value) and false otherwise */
	public boolean isSetProfileTabName() {
		return this.profileTabName != null;
	}

	public void setProfileTabNameIsSet(boolean value) {
		if (!value) {
			this.profileTabName = null;
		}
	}

	public String getShareTitle() {
		return this.shareTitle;
	}

	/**
	 * Field id 9 and tuple bit 8; toString prints the value raw, without quotes or escaping.
	 */
	public AppConfig setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
		return this;
	}

	public void unsetShareTitle() {
		this.shareTitle = null;
	}

	/** Returns true if field shareTitle is set (has been assigned a value) and false otherwise */
	public boolean isSetShareTitle() {
		return this.shareTitle != null;
	}

	public void setShareTitleIsSet(boolean value) {
		if (!value) {
			this.shareTitle = null;
		}
	}

	public String getShareContent() {
		return this.shareContent;
	}

	/**
	 * Field id 10 and tuple bit 9; hashCode folds its String hash in after the nine fields before
	 * it.
	 */
	public AppConfig setShareContent(String shareContent) {
		this.shareContent = shareContent;
		return this;
	}

	public void unsetShareContent() {
		this.shareContent = null;
	}

	/** Returns true if field shareContent is set (has been assigned a value) and false otherwise */
	public boolean isSetShareContent() {
		return this.shareContent != null;
	}

	public void setShareContentIsSet(boolean value) {
		if (!value) {
			this.shareContent = null;
		}
	}

	public String getShareTargetUrl() {
		return this.shareTargetUrl;
	}

	/**
	 * Field id 11 and tuple bit 10; stored as plain text, with no URL parsing or checking anywhere
	 * in this class.
	 */
	public AppConfig setShareTargetUrl(String shareTargetUrl) {
		this.shareTargetUrl = shareTargetUrl;
		return this;
	}

	public void unsetShareTargetUrl() {
		this.shareTargetUrl = null;
	}

	/** Returns true if field shareTargetUrl is set (has been assigned a value) and false otherwise */
	public boolean isSetShareTargetUrl() {
		return this.shareTargetUrl != null;
	}

	public void setShareTargetUrlIsSet(boolean value) {
		if (!value) {
			this.shareTargetUrl = null;
		}
	}

	public String getUrlAbout() {
		return this.urlAbout;
	}

	/**
	 * Field id 12 and tuple bit 11; compareTo orders it with TBaseHelper's string comparison only
	 * when both sides have it set.
	 */
	public AppConfig setUrlAbout(String urlAbout) {
		this.urlAbout = urlAbout;
		return this;
	}

	public void unsetUrlAbout() {
		this.urlAbout = null;
	}

	/** Returns true if field urlAbout is set (has been assigned a value) and false otherwise */
	public boolean isSetUrlAbout() {
		return this.urlAbout != null;
	}

	public void setUrlAboutIsSet(boolean value) {
		if (!value) {
			this.urlAbout = null;
		}
	}

	public String getUrlCreditRule() {
		return this.urlCreditRule;
	}

	/**
	 * Field id 13 and tuple bit 12; setFieldValue with URL_CREDIT_RULE routes here after casting
	 * the value to String.
	 */
	public AppConfig setUrlCreditRule(String urlCreditRule) {
		this.urlCreditRule = urlCreditRule;
		return this;
	}

	public void unsetUrlCreditRule() {
		this.urlCreditRule = null;
	}

	/** Returns true if field urlCreditRule is set (has been assigned a value) and false otherwise */
	public boolean isSetUrlCreditRule() {
		return this.urlCreditRule != null;
	}

	public void setUrlCreditRuleIsSet(boolean value) {
		if (!value) {
			this.urlCreditRule = null;
		}
	}

	public String getUrlScoreDetail() {
		return this.urlScoreDetail;
	}

	/**
	 * Field id 14 and tuple bit 13; the copy constructor shares the same String instance with the
	 * source.
	 */
	public AppConfig setUrlScoreDetail(String urlScoreDetail) {
		this.urlScoreDetail = urlScoreDetail;
		return this;
	}

	public void unsetUrlScoreDetail() {
		this.urlScoreDetail = null;
	}

	/** Returns true if field urlScoreDetail is set (has been assigned a value) and false otherwise */
	public boolean isSetUrlScoreDetail() {
		return this.urlScoreDetail != null;
	}

	public void setUrlScoreDetailIsSet(boolean value) {
		if (!value) {
			this.urlScoreDetail = null;
		}
	}

	public String getConfigCurriculumPluginUrl() {
		return this.configCurriculumPluginUrl;
	}

	/**
	 * Field id 15 and tuple bit 14; an incoming field 15 whose wire type is not STRING is skipped
	 * by the standard reader, leaving this value as it was.
	 */
	public AppConfig setConfigCurriculumPluginUrl(String configCurriculumPluginUrl) {
		this.configCurriculumPluginUrl = configCurriculumPluginUrl;
		return this;
	}

	public void unsetConfigCurriculumPluginUrl() {
		this.configCurriculumPluginUrl = null;
	}

	/** Returns true if field configCurriculumPluginUrl is set (has been assigned a value) and false otherwise */
	public boolean isSetConfigCurriculumPluginUrl() {
		return this.configCurriculumPluginUrl != null;
	}

	public void setConfigCurriculumPluginUrlIsSet(boolean value) {
		if (!value) {
			this.configCurriculumPluginUrl = null;
		}
	}

	public String getConfigGardenRankRuleUrl() {
		return this.configGardenRankRuleUrl;
	}

	/**
	 * Field id 16 and tuple bit 15; like every string here it is written with writeString in both
	 * Thrift schemes.
	 */
	public AppConfig setConfigGardenRankRuleUrl(String configGardenRankRuleUrl) {
		this.configGardenRankRuleUrl = configGardenRankRuleUrl;
		return this;
	}

	public void unsetConfigGardenRankRuleUrl() {
		this.configGardenRankRuleUrl = null;
	}

	/** Returns true if field configGardenRankRuleUrl is set (has been assigned a value) and false otherwise */
	public boolean isSetConfigGardenRankRuleUrl() {
		return this.configGardenRankRuleUrl != null;
	}

	public void setConfigGardenRankRuleUrlIsSet(boolean value) {
		if (!value) {
			this.configGardenRankRuleUrl = null;
		}
	}

	public String getMainUnloginContent() {
		return this.mainUnloginContent;
	}

	/**
	 * Field id 17 and tuple bit 16; the Parcel carries it as the seventeenth value, since the two
	 * lists each occupy one slot.
	 */
	public AppConfig setMainUnloginContent(String mainUnloginContent) {
		this.mainUnloginContent = mainUnloginContent;
		return this;
	}

	public void unsetMainUnloginContent() {
		this.mainUnloginContent = null;
	}

	/** Returns true if field mainUnloginContent is set (has been assigned a value) and false otherwise */
	public boolean isSetMainUnloginContent() {
		return this.mainUnloginContent != null;
	}

	public void setMainUnloginContentIsSet(boolean value) {
		if (!value) {
			this.mainUnloginContent = null;
		}
	}

	public String getMainUnloginTitle() {
		return this.mainUnloginTitle;
	}

	/**
	 * Field id 18 and tuple bit 17; getFieldValue(MAIN_UNLOGIN_TITLE) returns this same value,
	 * null when unset.
	 */
	public AppConfig setMainUnloginTitle(String mainUnloginTitle) {
		this.mainUnloginTitle = mainUnloginTitle;
		return this;
	}

	public void unsetMainUnloginTitle() {
		this.mainUnloginTitle = null;
	}

	/** Returns true if field mainUnloginTitle is set (has been assigned a value) and false otherwise */
	public boolean isSetMainUnloginTitle() {
		return this.mainUnloginTitle != null;
	}

	public void setMainUnloginTitleIsSet(boolean value) {
		if (!value) {
			this.mainUnloginTitle = null;
		}
	}

	public String getMainNoclassTitle() {
		return this.mainNoclassTitle;
	}

	/**
	 * Field id 19 and tuple bit 18; isSet(MAIN_NOCLASS_TITLE) reports whether it is non-null.
	 */
	public AppConfig setMainNoclassTitle(String mainNoclassTitle) {
		this.mainNoclassTitle = mainNoclassTitle;
		return this;
	}

	public void unsetMainNoclassTitle() {
		this.mainNoclassTitle = null;
	}

	/** Returns true if field mainNoclassTitle is set (has been assigned a value) and false otherwise */
	public boolean isSetMainNoclassTitle() {
		return this.mainNoclassTitle != null;
	}

	public void setMainNoclassTitleIsSet(boolean value) {
		if (!value) {
			this.mainNoclassTitle = null;
		}
	}

	/**
	 * Returns the raw string; nothing here parses it, so whatever text the sender provided, not
	 * only "true" or "false", comes back unchanged.
	 */
	public String getShouldReportNetwork() {
		return this.shouldReportNetwork;
	}

	/**
	 * Field id 20 and tuple bit 19; any string is accepted, since the value is only stored,
	 * compared and serialized as text.
	 */
	public AppConfig setShouldReportNetwork(String shouldReportNetwork) {
		this.shouldReportNetwork = shouldReportNetwork;
		return this;
	}

	/**
	 * Unlike clear(), this leaves the field null, so isSetShouldReportNetwork turns false and both
	 * Thrift writers then omit field 20.
	 */
	public void unsetShouldReportNetwork() {
		this.shouldReportNetwork = null;
	}

	/** Returns true if field shouldReportNetwork is set (has been assigned a value) and false otherwise */
	public boolean isSetShouldReportNetwork() {
		return this.shouldReportNetwork != null;
	}

	public void setShouldReportNetworkIsSet(boolean value) {
		if (!value) {
			this.shouldReportNetwork = null;
		}
	}

	/**
	 * Counts entries, 0 when unset; for the list [5, 5] it returns 2 because duplicates are kept.
	 */
	public int getParentSendFeedScopeEnableBlacklistSize() {
		return (this.parentSendFeedScopeEnableBlacklist == null) ? 0 : this.parentSendFeedScopeEnableBlacklist.size();
	}

	/**
	 * Returns null, not an empty iterator, when the list is unset.
	 */
	public Iterator<Long> getParentSendFeedScopeEnableBlacklistIterator() {
		return (this.parentSendFeedScopeEnableBlacklist == null) ? null : this.parentSendFeedScopeEnableBlacklist.iterator();
	}

	/**
	 * Takes a primitive long and autoboxes it into the Long list, creating the list on first use
	 * so the field becomes set.
	 */
	public void addToParentSendFeedScopeEnableBlacklist(long elem) {
		if (this.parentSendFeedScopeEnableBlacklist == null) {
			this.parentSendFeedScopeEnableBlacklist = new ArrayList<Long>();
		}
		this.parentSendFeedScopeEnableBlacklist.add(elem);
	}

	/**
	 * Live list, not a copy; edits through it change this struct directly.
	 */
	public List<Long> getParentSendFeedScopeEnableBlacklist() {
		return this.parentSendFeedScopeEnableBlacklist;
	}

	/**
	 * Any List implementation is accepted and kept by reference; every element must be non-null so
	 * the Thrift writers can unbox it. Field id 21, tuple bit 20.
	 */
	public AppConfig setParentSendFeedScopeEnableBlacklist(List<Long> parentSendFeedScopeEnableBlacklist) {
		this.parentSendFeedScopeEnableBlacklist = parentSendFeedScopeEnableBlacklist;
		return this;
	}

	public void unsetParentSendFeedScopeEnableBlacklist() {
		this.parentSendFeedScopeEnableBlacklist = null;
	}

	/** Returns true if field parentSendFeedScopeEnableBlacklist is set (has been assigned a value) and false otherwise */
	public boolean isSetParentSendFeedScopeEnableBlacklist() {
		return this.parentSendFeedScopeEnableBlacklist != null;
	}

	public void setParentSendFeedScopeEnableBlacklistIsSet(boolean value) {
		if (!value) {
			this.parentSendFeedScopeEnableBlacklist = null;
		}
	}

	public String getSysMsgUrl() {
		return this.sysMsgUrl;
	}

	public AppConfig setSysMsgUrl(String sysMsgUrl) {
		this.sysMsgUrl = sysMsgUrl;
		return this;
	}

	public void unsetSysMsgUrl() {
		this.sysMsgUrl = null;
	}

	/** Returns true if field sysMsgUrl is set (has been assigned a value) and false otherwise */
	public boolean isSetSysMsgUrl() {
		return this.sysMsgUrl != null;
	}

	public void setSysMsgUrlIsSet(boolean value) {
		if (!value) {
			this.sysMsgUrl = null;
		}
	}

	public String getYkCourseTabName() {
		return this.ykCourseTabName;
	}

	public AppConfig setYkCourseTabName(String ykCourseTabName) {
		this.ykCourseTabName = ykCourseTabName;
		return this;
	}

	public void unsetYkCourseTabName() {
		this.ykCourseTabName = null;
	}

	/** Returns true if field ykCourseTabName is set (has been assigned a value) and false otherwise */
	public boolean isSetYkCourseTabName() {
		return this.ykCourseTabName != null;
	}

	public void setYkCourseTabNameIsSet(boolean value) {
		if (!value) {
			this.ykCourseTabName = null;
		}
	}

	/**
	 * Returns the stored UserInfo itself, so edits to it change this config's equality, hash and
	 * serialized form.
	 */
	public UserInfo getConstomerServiceSpecialist() {
		return this.constomerServiceSpecialist;
	}

	/**
	 * Stores the reference without copying; only the copy constructor makes a separate UserInfo.
	 * Field id 24, tuple bit 23.
	 */
	public AppConfig setConstomerServiceSpecialist(UserInfo constomerServiceSpecialist) {
		this.constomerServiceSpecialist = constomerServiceSpecialist;
		return this;
	}

	/**
	 * After this, validate() no longer checks a nested struct and both writers omit field 24.
	 */
	public void unsetConstomerServiceSpecialist() {
		this.constomerServiceSpecialist = null;
	}

	/** Returns true if field constomerServiceSpecialist is set (has been assigned a value) and false otherwise */
	public boolean isSetConstomerServiceSpecialist() {
		return this.constomerServiceSpecialist != null;
	}

	public void setConstomerServiceSpecialistIsSet(boolean value) {
		if (!value) {
			this.constomerServiceSpecialist = null;
		}
	}

	/**
	 * Generic setter reached through TBase: null unsets the chosen field, anything else is cast to
	 * that field's type, so a wrong type such as an Integer for KEY_OF_TAB throws
	 * ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public void setFieldValue(Field2 field, Object value) {
		switch (field) {
		case KEY_OF_TAB:
			if (value == null) {
				unsetKeyOfTab();
			} else {
				setKeyOfTab((String)value);
			}
			break;

		case KEY_OF_SNS:
			if (value == null) {
				unsetKeyOfSNS();
			} else {
				setKeyOfSNS((String)value);
			}
			break;

		case TAB_NAMES:
			if (value == null) {
				unsetTabNames();
			} else {
				// The cast cannot check element types, so a list of non-String values is accepted
				// here and fails only when a writer iterates it as Strings.
				setTabNames((List<String>)value);
			}
			break;

		case MAIN_TAB_NAME:
			if (value == null) {
				unsetMainTabName();
			} else {
				setMainTabName((String)value);
			}
			break;

		case FEED_TAB_NAME:
			if (value == null) {
				unsetFeedTabName();
			} else {
				setFeedTabName((String)value);
			}
			break;

		case SNS_TAB_NAME:
			if (value == null) {
				unsetSnsTabName();
			} else {
				setSnsTabName((String)value);
			}
			break;

		case STUDY_TAB_NAME:
			if (value == null) {
				unsetStudyTabName();
			} else {
				setStudyTabName((String)value);
			}
			break;

		case PROFILE_TAB_NAME:
			if (value == null) {
				unsetProfileTabName();
			} else {
				setProfileTabName((String)value);
			}
			break;

		case SHARE_TITLE:
			if (value == null) {
				unsetShareTitle();
			} else {
				setShareTitle((String)value);
			}
			break;

		case SHARE_CONTENT:
			if (value == null) {
				unsetShareContent();
			} else {
				setShareContent((String)value);
			}
			break;

		case SHARE_TARGET_URL:
			if (value == null) {
				unsetShareTargetUrl();
			} else {
				setShareTargetUrl((String)value);
			}
			break;

		case URL_ABOUT:
			if (value == null) {
				unsetUrlAbout();
			} else {
				setUrlAbout((String)value);
			}
			break;

		case URL_CREDIT_RULE:
			if (value == null) {
				unsetUrlCreditRule();
			} else {
				setUrlCreditRule((String)value);
			}
			break;

		case URL_SCORE_DETAIL:
			if (value == null) {
				unsetUrlScoreDetail();
			} else {
				setUrlScoreDetail((String)value);
			}
			break;

		case CONFIG_CURRICULUM_PLUGIN_URL:
			if (value == null) {
				unsetConfigCurriculumPluginUrl();
			} else {
				setConfigCurriculumPluginUrl((String)value);
			}
			break;

		case CONFIG_GARDEN_RANK_RULE_URL:
			if (value == null) {
				unsetConfigGardenRankRuleUrl();
			} else {
				setConfigGardenRankRuleUrl((String)value);
			}
			break;

		case MAIN_UNLOGIN_CONTENT:
			if (value == null) {
				unsetMainUnloginContent();
			} else {
				setMainUnloginContent((String)value);
			}
			break;

		case MAIN_UNLOGIN_TITLE:
			if (value == null) {
				unsetMainUnloginTitle();
			} else {
				setMainUnloginTitle((String)value);
			}
			break;

		case MAIN_NOCLASS_TITLE:
			if (value == null) {
				unsetMainNoclassTitle();
			} else {
				setMainNoclassTitle((String)value);
			}
			break;

		case SHOULD_REPORT_NETWORK:
			if (value == null) {
				unsetShouldReportNetwork();
			} else {
				// A null value unsets the field here instead of restoring the "false" default that
				// clear() applies.
				setShouldReportNetwork((String)value);
			}
			break;

		case PARENT_SEND_FEED_SCOPE_ENABLE_BLACKLIST:
			if (value == null) {
				unsetParentSendFeedScopeEnableBlacklist();
			} else {
				setParentSendFeedScopeEnableBlacklist((List<Long>)value);
			}
			break;

		case SYS_MSG_URL:
			if (value == null) {
				unsetSysMsgUrl();
			} else {
				setSysMsgUrl((String)value);
			}
			break;

		case YK_COURSE_TAB_NAME:
			if (value == null) {
				unsetYkCourseTabName();
			} else {
				setYkCourseTabName((String)value);
			}
			break;

		case CONSTOMER_SERVICE_SPECIALIST:
			if (value == null) {
				unsetConstomerServiceSpecialist();
			} else {
				// The UserInfo is stored by reference, exactly as setConstomerServiceSpecialist
				// does.
				setConstomerServiceSpecialist((UserInfo)value);
			}
			break;

		}
	}

	/**
	 * Returns the field's current value, null when unset, and the live list for the list fields; a
	 * null field argument makes the switch throw NullPointerException before any case is tried.
	 */
	public Object getFieldValue(Field2 field) {
		switch (field) {
		case KEY_OF_TAB:
			return getKeyOfTab();

		case KEY_OF_SNS:
			return getKeyOfSNS();

		case TAB_NAMES:
			return getTabNames();

		case MAIN_TAB_NAME:
			return getMainTabName();

		case FEED_TAB_NAME:
			return getFeedTabName();

		case SNS_TAB_NAME:
			return getSnsTabName();

		case STUDY_TAB_NAME:
			return getStudyTabName();

		case PROFILE_TAB_NAME:
			return getProfileTabName();

		case SHARE_TITLE:
			return getShareTitle();

		case SHARE_CONTENT:
			return getShareContent();

		case SHARE_TARGET_URL:
			return getShareTargetUrl();

		case URL_ABOUT:
			return getUrlAbout();

		case URL_CREDIT_RULE:
			return getUrlCreditRule();

		case URL_SCORE_DETAIL:
			return getUrlScoreDetail();

		case CONFIG_CURRICULUM_PLUGIN_URL:
			return getConfigCurriculumPluginUrl();

		case CONFIG_GARDEN_RANK_RULE_URL:
			return getConfigGardenRankRuleUrl();

		case MAIN_UNLOGIN_CONTENT:
			return getMainUnloginContent();

		case MAIN_UNLOGIN_TITLE:
			return getMainUnloginTitle();

		case MAIN_NOCLASS_TITLE:
			return getMainNoclassTitle();

		case SHOULD_REPORT_NETWORK:
			return getShouldReportNetwork();

		case PARENT_SEND_FEED_SCOPE_ENABLE_BLACKLIST:
			return getParentSendFeedScopeEnableBlacklist();

		case SYS_MSG_URL:
			return getSysMsgUrl();

		case YK_COURSE_TAB_NAME:
			return getYkCourseTabName();

		case CONSTOMER_SERVICE_SPECIALIST:
			return getConstomerServiceSpecialist();

		}
		throw new IllegalStateException();
	}

	/** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
	public boolean isSet(Field2 field) {
		// Null is rejected up front with IllegalArgumentException rather than failing inside the
		// switch.
		if (field == null) {
			throw new IllegalArgumentException();
		}

		switch (field) {
		case KEY_OF_TAB:
			return isSetKeyOfTab();
		case KEY_OF_SNS:
			return isSetKeyOfSNS();
		case TAB_NAMES:
			return isSetTabNames();
		case MAIN_TAB_NAME:
			return isSetMainTabName();
		case FEED_TAB_NAME:
			return isSetFeedTabName();
		case SNS_TAB_NAME:
			return isSetSnsTabName();
		case STUDY_TAB_NAME:
			return isSetStudyTabName();
		case PROFILE_TAB_NAME:
			return isSetProfileTabName();
		case SHARE_TITLE:
			return isSetShareTitle();
		case SHARE_CONTENT:
			return isSetShareContent();
		case SHARE_TARGET_URL:
			return isSetShareTargetUrl();
		case URL_ABOUT:
			return isSetUrlAbout();
		case URL_CREDIT_RULE:
			return isSetUrlCreditRule();
		case URL_SCORE_DETAIL:
			return isSetUrlScoreDetail();
		case CONFIG_CURRICULUM_PLUGIN_URL:
			return isSetConfigCurriculumPluginUrl();
		case CONFIG_GARDEN_RANK_RULE_URL:
			return isSetConfigGardenRankRuleUrl();
		case MAIN_UNLOGIN_CONTENT:
			return isSetMainUnloginContent();
		case MAIN_UNLOGIN_TITLE:
			return isSetMainUnloginTitle();
		case MAIN_NOCLASS_TITLE:
			return isSetMainNoclassTitle();
		case SHOULD_REPORT_NETWORK:
			return isSetShouldReportNetwork();
		case PARENT_SEND_FEED_SCOPE_ENABLE_BLACKLIST:
			return isSetParentSendFeedScopeEnableBlacklist();
		case SYS_MSG_URL:
			return isSetSysMsgUrl();
		case YK_COURSE_TAB_NAME:
			return isSetYkCourseTabName();
		case CONSTOMER_SERVICE_SPECIALIST:
			return isSetConstomerServiceSpecialist();
		}
		// Reached only if Field2 gains a constant without a matching case above.
		throw new IllegalStateException();
	}

	@Override
	public boolean equals(Object that) {
		// Anything that is not an AppConfig is unequal; AppConfig arguments go to the typed
		// overload below.
		if (that == null)
			return false;
		if (that instanceof AppConfig)
			return this.equals((AppConfig)that);
		return false;
	}

	/**
	 * A field matches when both sides have it unset, or both have it set with equal values;
	 * presence on only one side is a mismatch, and the first mismatch returns false. A fresh
	 * instance and one after unsetShouldReportNetwork differ only in field 20 and compare unequal.
	 */
	public boolean equals(AppConfig that) {
		if (that == null)
			return false;

		// Now compare each field...

		boolean this_present_keyOfTab = true && this.isSetKeyOfTab();
		boolean that_present_keyOfTab = true && that.isSetKeyOfTab();
		// The outer test skips a field neither side has; the inner test rejects presence on one
		// side before any dereference, so the equals call below never runs on null.
		if (this_present_keyOfTab || that_present_keyOfTab) {
			if (!(this_present_keyOfTab && that_present_keyOfTab))
				return false;
			if (!this.keyOfTab.equals(that.keyOfTab))
				return false;
		}

		boolean this_present_keyOfSNS = true && this.isSetKeyOfSNS();
		boolean that_present_keyOfSNS = true && that.isSetKeyOfSNS();
		if (this_present_keyOfSNS || that_present_keyOfSNS) {
			if (!(this_present_keyOfSNS && that_present_keyOfSNS))
				return false;
			if (!this.keyOfSNS.equals(that.keyOfSNS))
				return false;
		}

		boolean this_present_tabNames = true && this.isSetTabNames();
		boolean that_present_tabNames = true && that.isSetTabNames();
		if (this_present_tabNames || that_present_tabNames) {
			if (!(this_present_tabNames && that_present_tabNames))
				return false;
			// List.equals compares elements pairwise in order, so ["a","b"] and ["b","a"] are
			// different configs.
			if (!this.tabNames.equals(that.tabNames))
				return false;
		}

		boolean this_present_mainTabName = true && this.isSetMainTabName();
		boolean that_present_mainTabName = true && that.isSetMainTabName();
		if (this_present_mainTabName || that_present_mainTabName) {
			if (!(this_present_mainTabName && that_present_mainTabName))
				return false;
			if (!this.mainTabName.equals(that.mainTabName))
				return false;
		}

		boolean this_present_feedTabName = true && this.isSetFeedTabName();
		boolean that_present_feedTabName = true && that.isSetFeedTabName();
		if (this_present_feedTabName || that_present_feedTabName) {
			if (!(this_present_feedTabName && that_present_feedTabName))
				return false;
			if (!this.feedTabName.equals(that.feedTabName))
				return false;
		}

		boolean this_present_snsTabName = true && this.isSetSnsTabName();
		boolean that_present_snsTabName = true && that.isSetSnsTabName();
		if (this_present_snsTabName || that_present_snsTabName) {
			if (!(this_present_snsTabName && that_present_snsTabName))
				return false;
			if (!this.snsTabName.equals(that.snsTabName))
				return false;
		}

		boolean this_present_studyTabName = true && this.isSetStudyTabName();
		boolean that_present_studyTabName = true && that.isSetStudyTabName();
		if (this_present_studyTabName || that_present_studyTabName) {
			if (!(this_present_studyTabName && that_present_studyTabName))
				return false;
			if (!this.studyTabName.equals(that.studyTabName))
				return false;
		}

		boolean this_present_profileTabName = true && this.isSetProfileTabName();
		boolean that_present_profileTabName = true && that.isSetProfileTabName();
		if (this_present_profileTabName || that_present_profileTabName) {
			if (!(this_present_profileTabName && that_present_profileTabName))
				return false;
			if (!this.profileTabName.equals(that.profileTabName))
				return false;
		}

		boolean this_present_shareTitle = true && this.isSetShareTitle();
		boolean that_present_shareTitle = true && that.isSetShareTitle();
		if (this_present_shareTitle || that_present_shareTitle) {
			if (!(this_present_shareTitle && that_present_shareTitle))
				return false;
			if (!this.shareTitle.equals(that.shareTitle))
				return false;
		}

		boolean this_present_shareContent = true && this.isSetShareContent();
		boolean that_present_shareContent = true && that.isSetShareContent();
		if (this_present_shareContent || that_present_shareContent) {
			if (!(this_present_shareContent && that_present_shareContent))
				return false;
			if (!this.shareContent.equals(that.shareContent))
				return false;
		}

		boolean this_present_shareTargetUrl = true && this.isSetShareTargetUrl();
		boolean that_present_shareTargetUrl = true && that.isSetShareTargetUrl();
		if (this_present_shareTargetUrl || that_present_shareTargetUrl) {
			if (!(this_present_shareTargetUrl && that_present_shareTargetUrl))
				return false;
			if (!this.shareTargetUrl.equals(that.shareTargetUrl))
				return false;
		}

		boolean this_present_urlAbout = true && this.isSetUrlAbout();
		boolean that_present_urlAbout = true && that.isSetUrlAbout();
		if (this_present_urlAbout || that_present_urlAbout) {
			if (!(this_present_urlAbout && that_present_urlAbout))
				return false;
			if (!this.urlAbout.equals(that.urlAbout))
				return false;
		}

		boolean this_present_urlCreditRule = true && this.isSetUrlCreditRule();
		boolean that_present_urlCreditRule = true && that.isSetUrlCreditRule();
		if (this_present_urlCreditRule || that_present_urlCreditRule) {
			if (!(this_present_urlCreditRule && that_present_urlCreditRule))
				return false;
			if (!this.urlCreditRule.equals(that.urlCreditRule))
				return false;
		}

		boolean this_present_urlScoreDetail = true && this.isSetUrlScoreDetail();
		boolean that_present_urlScoreDetail = true && that.isSetUrlScoreDetail();
		if (this_present_urlScoreDetail || that_present_urlScoreDetail) {
			if (!(this_present_urlScoreDetail && that_present_urlScoreDetail))
				return false;
			if (!this.urlScoreDetail.equals(that.urlScoreDetail))
				return false;
		}

		boolean this_present_configCurriculumPluginUrl = true && this.isSetConfigCurriculumPluginUrl();
		boolean that_present_configCurriculumPluginUrl = true && that.isSetConfigCurriculumPluginUrl();
		if (this_present_configCurriculumPluginUrl || that_present_configCurriculumPluginUrl) {
			if (!(this_present_configCurriculumPluginUrl && that_present_configCurriculumPluginUrl))
				return false;
			if (!this.configCurriculumPluginUrl.equals(that.configCurriculumPluginUrl))
				return false;
		}

		boolean this_present_configGardenRankRuleUrl = true && this.isSetConfigGardenRankRuleUrl();
		boolean that_present_configGardenRankRuleUrl = true && that.isSetConfigGardenRankRuleUrl();
		if (this_present_configGardenRankRuleUrl || that_present_configGardenRankRuleUrl) {
			if (!(this_present_configGardenRankRuleUrl && that_present_configGardenRankRuleUrl))
				return false;
			if (!this.configGardenRankRuleUrl.equals(that.configGardenRankRuleUrl))
				return false;
		}

		boolean this_present_mainUnloginContent = true && this.isSetMainUnloginContent();
		boolean that_present_mainUnloginContent = true && that.isSetMainUnloginContent();
		if (this_present_mainUnloginContent || that_present_mainUnloginContent) {
			if (!(this_present_mainUnloginContent && that_present_mainUnloginContent))
				return false;
			if (!this.mainUnloginContent.equals(that.mainUnloginContent))
				return false;
		}

		boolean this_present_mainUnloginTitle = true && this.isSetMainUnloginTitle();
		boolean that_present_mainUnloginTitle = true && that.isSetMainUnloginTitle();
		if (this_present_mainUnloginTitle || that_present_mainUnloginTitle) {
			if (!(this_present_mainUnloginTitle && that_present_mainUnloginTitle))
				return false;
			if (!this.mainUnloginTitle.equals(that.mainUnloginTitle))
				return false;
		}

		boolean this_present_mainNoclassTitle = true && this.isSetMainNoclassTitle();
		boolean that_present_mainNoclassTitle = true && that.isSetMainNoclassTitle();
		if (this_present_mainNoclassTitle || that_present_mainNoclassTitle) {
			if (!(this_present_mainNoclassTitle && that_present_mainNoclassTitle))
				return false;
			if (!this.mainNoclassTitle.equals(that.mainNoclassTitle))
				return false;
		}

		boolean this_present_shouldReportNetwork = true && this.isSetShouldReportNetwork();
		boolean that_present_shouldReportNetwork = true && that.isSetShouldReportNetwork();
		if (this_present_shouldReportNetwork || that_present_shouldReportNetwork) {
			if (!(this_present_shouldReportNetwork && that_present_shouldReportNetwork))
				return false;
			// Plain string comparison, so "false" and "FALSE" are different values.
			if (!this.shouldReportNetwork.equals(that.shouldReportNetwork))
				return false;
		}

		boolean this_present_parentSendFeedScopeEnableBlacklist = true && this.isSetParentSendFeedScopeEnableBlacklist();
		boolean that_present_parentSendFeedScopeEnableBlacklist = true && that.isSetParentSendFeedScopeEnableBlacklist();
		if (this_present_parentSendFeedScopeEnableBlacklist || that_present_parentSendFeedScopeEnableBlacklist) {
			if (!(this_present_parentSendFeedScopeEnableBlacklist && that_present_parentSendFeedScopeEnableBlacklist))
				return false;
			// Compares Long values element by element and in order.
			if (!this.parentSendFeedScopeEnableBlacklist.equals(that.parentSendFeedScopeEnableBlacklist))
				return false;
		}

		boolean this_present_sysMsgUrl = true && this.isSetSysMsgUrl();
		boolean that_present_sysMsgUrl = true && that.isSetSysMsgUrl();
		if (this_present_sysMsgUrl || that_present_sysMsgUrl) {
			if (!(this_present_sysMsgUrl && that_present_sysMsgUrl))
				return false;
			if (!this.sysMsgUrl.equals(that.sysMsgUrl))
				return false;
		}

		boolean this_present_ykCourseTabName = true && this.isSetYkCourseTabName();
		boolean that_present_ykCourseTabName = true && that.isSetYkCourseTabName();
		if (this_present_ykCourseTabName || that_present_ykCourseTabName) {
			if (!(this_present_ykCourseTabName && that_present_ykCourseTabName))
				return false;
			if (!this.ykCourseTabName.equals(that.ykCourseTabName))
				return false;
		}

		boolean this_present_constomerServiceSpecialist = true && this.isSetConstomerServiceSpecialist();
		boolean that_present_constomerServiceSpecialist = true && that.isSetConstomerServiceSpecialist();
		if (this_present_constomerServiceSpecialist || that_present_constomerServiceSpecialist) {
			if (!(this_present_constomerServiceSpecialist && that_present_constomerServiceSpecialist))
				return false;
			// Delegates to UserInfo.equals for the nested struct.
			if (!this.constomerServiceSpecialist.equals(that.constomerServiceSpecialist))
				return false;
		}

		// Only reached when all twenty-four fields matched.
		return true;
	}

	/**
	 * Mixes fields in id order: each adds a presence marker (131071 if set, 524287 if not) and,
	 * when set, the value's hash, multiplying the running total by 8191 each time with int
	 * wrap-around. With keyOfTab "a": 1*8191+131071 = 139262, then 139262*8191+97 = 1140695139
	 * before keyOfSNS. Presence is treated as equals treats it, so equal configs hash alike.
	 */
	@Override
	public int hashCode() {
		int hashCode = 1;

		// The marker separates an unset field from a set one whose value hash happens to equal the
		// running contribution.
		hashCode = hashCode * 8191 + ((isSetKeyOfTab()) ? 131071 : 524287);
		if (isSetKeyOfTab())
			hashCode = hashCode * 8191 + keyOfTab.hashCode();

		hashCode = hashCode * 8191 + ((isSetKeyOfSNS()) ? 131071 : 524287);
		if (isSetKeyOfSNS())
			hashCode = hashCode * 8191 + keyOfSNS.hashCode();

		hashCode = hashCode * 8191 + ((isSetTabNames()) ? 131071 : 524287);
		if (isSetTabNames())
			hashCode = hashCode * 8191 + tabNames.hashCode();

		hashCode = hashCode * 8191 + ((isSetMainTabName()) ? 131071 : 524287);
		if (isSetMainTabName())
			hashCode = hashCode * 8191 + mainTabName.hashCode();

		hashCode = hashCode * 8191 + ((isSetFeedTabName()) ? 131071 : 524287);
		if (isSetFeedTabName())
			hashCode = hashCode * 8191 + feedTabName.hashCode();

		hashCode = hashCode * 8191 + ((isSetSnsTabName()) ? 131071 : 524287);
		if (isSetSnsTabName())
			hashCode = hashCode * 8191 + snsTabName.hashCode();

		hashCode = hashCode * 8191 + ((isSetStudyTabName()) ? 131071 : 524287);
		if (isSetStudyTabName())
			hashCode = hashCode * 8191 + studyTabName.hashCode();

		hashCode = hashCode * 8191 + ((isSetProfileTabName()) ? 131071 : 524287);
		if (isSetProfileTabName())
			hashCode = hashCode * 8191 + profileTabName.hashCode();

		hashCode = hashCode * 8191 + ((isSetShareTitle()) ? 131071 : 524287);
		if (isSetShareTitle())
			hashCode = hashCode * 8191 + shareTitle.hashCode();

		hashCode = hashCode * 8191 + ((isSetShareContent()) ? 131071 : 524287);
		if (isSetShareContent())
			hashCode = hashCode * 8191 + shareContent.hashCode();

		hashCode = hashCode * 8191 + ((isSetShareTargetUrl()) ? 131071 : 524287);
		if (isSetShareTargetUrl())
			hashCode = hashCode * 8191 + shareTargetUrl.hashCode();

		hashCode = hashCode * 8191 + ((isSetUrlAbout()) ? 131071 : 524287);
		if (isSetUrlAbout())
			hashCode = hashCode * 8191 + urlAbout.hashCode();

		hashCode = hashCode * 8191 + ((isSetUrlCreditRule()) ? 131071 : 524287);
		if (isSetUrlCreditRule())
			hashCode = hashCode * 8191 + urlCreditRule.hashCode();

		hashCode = hashCode * 8191 + ((isSetUrlScoreDetail()) ? 131071 : 524287);
		if (isSetUrlScoreDetail())
			hashCode = hashCode * 8191 + urlScoreDetail.hashCode();

		hashCode = hashCode * 8191 + ((isSetConfigCurriculumPluginUrl()) ? 131071 : 524287);
		if (isSetConfigCurriculumPluginUrl())
			hashCode = hashCode * 8191 + configCurriculumPluginUrl.hashCode();

		hashCode = hashCode * 8191 + ((isSetConfigGardenRankRuleUrl()) ? 131071 : 524287);
		if (isSetConfigGardenRankRuleUrl())
			hashCode = hashCode * 8191 + configGardenRankRuleUrl.hashCode();

		hashCode = hashCode * 8191 + ((isSetMainUnloginContent()) ? 131071 : 524287);
		if (isSetMainUnloginContent())
			hashCode = hashCode * 8191 + mainUnloginContent.hashCode();

		hashCode = hashCode * 8191 + ((isSetMainUnloginTitle()) ? 131071 : 524287);
		if (isSetMainUnloginTitle())
			hashCode = hashCode * 8191 + mainUnloginTitle.hashCode();

		hashCode = hashCode * 8191 + ((isSetMainNoclassTitle()) ? 131071 : 524287);
		if (isSetMainNoclassTitle())
			hashCode = hashCode * 8191 + mainNoclassTitle.hashCode();

		hashCode = hashCode * 8191 + ((isSetShouldReportNetwork()) ? 131071 : 524287);
		if (isSetShouldReportNetwork())
			hashCode = hashCode * 8191 + shouldReportNetwork.hashCode();

		// List.hashCode depends on element order, matching the ordered comparison in equals.
		hashCode = hashCode * 8191 + ((isSetParentSendFeedScopeEnableBlacklist()) ? 131071 : 524287);
		if (isSetParentSendFeedScopeEnableBlacklist())
			hashCode = hashCode * 8191 + parentSendFeedScopeEnableBlacklist.hashCode();

		hashCode = hashCode * 8191 + ((isSetSysMsgUrl()) ? 131071 : 524287);
		if (isSetSysMsgUrl())
			hashCode = hashCode * 8191 + sysMsgUrl.hashCode();

		hashCode = hashCode * 8191 + ((isSetYkCourseTabName()) ? 131071 : 524287);
		if (isSetYkCourseTabName())
			hashCode = hashCode * 8191 + ykCourseTabName.hashCode();

		hashCode = hashCode * 8191 + ((isSetConstomerServiceSpecialist()) ? 131071 : 524287);
		// The nested struct contributes its own UserInfo.hashCode.
		if (isSetConstomerServiceSpecialist())
			hashCode = hashCode * 8191 + constomerServiceSpecialist.hashCode();

		// Overflow during the multiplications simply wraps, which is expected for an int hash.
		return hashCode;
	}

	/**
	 * Orders by field id: for each field an unset value sorts before a set one, then set values
	 * compare through TBaseHelper, and the first nonzero result wins. A null other throws
	 * NullPointerException at other.getClass().
	 */
	@Override
	public int compareTo(AppConfig other) {
		// Different runtime classes can only mean a subclass is involved; they are ordered by
		// class name.
		if (!getClass().equals(other.getClass())) {
			return getClass().getName().compareTo(other.getClass().getName());
		}

		int lastComparison = 0;

		// If this has keyOfTab unset and other has it set, Boolean.FALSE.compareTo(true) gives -1,
		// so this sorts first whatever the later fields hold.
		lastComparison = Boolean.valueOf(isSetKeyOfTab()).compareTo(other.isSetKeyOfTab());
		if (lastComparison != 0) {
			return lastComparison;
		}
		// One isSet check suffices here, because the presence comparison above has already
		// returned unless both sides agree.
		if (isSetKeyOfTab()) {		
			lastComparison = TBaseHelper.compareTo(this.keyOfTab, other.keyOfTab);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetKeyOfSNS()).compareTo(other.isSetKeyOfSNS());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetKeyOfSNS()) {		
			lastComparison = TBaseHelper.compareTo(this.keyOfSNS, other.keyOfSNS);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetTabNames()).compareTo(other.isSetTabNames());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetTabNames()) {		
			// Lists are compared through TBaseHelper's List overload rather than
			// element-by-element code here.
			lastComparison = TBaseHelper.compareTo(this.tabNames, other.tabNames);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetMainTabName()).compareTo(other.isSetMainTabName());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetMainTabName()) {		
			lastComparison = TBaseHelper.compareTo(this.mainTabName, other.mainTabName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetFeedTabName()).compareTo(other.isSetFeedTabName());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetFeedTabName()) {		
			lastComparison = TBaseHelper.compareTo(this.feedTabName, other.feedTabName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetSnsTabName()).compareTo(other.isSetSnsTabName());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetSnsTabName()) {		
			lastComparison = TBaseHelper.compareTo(this.snsTabName, other.snsTabName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetStudyTabName()).compareTo(other.isSetStudyTabName());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetStudyTabName()) {		
			lastComparison = TBaseHelper.compareTo(this.studyTabName, other.studyTabName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetProfileTabName()).compareTo(other.isSetProfileTabName());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetProfileTabName()) {		
			lastComparison = TBaseHelper.compareTo(this.profileTabName, other.profileTabName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetShareTitle()).compareTo(other.isSetShareTitle());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetShareTitle()) {		
			lastComparison = TBaseHelper.compareTo(this.shareTitle, other.shareTitle);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetShareContent()).compareTo(other.isSetShareContent());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetShareContent()) {		
			lastComparison = TBaseHelper.compareTo(this.shareContent, other.shareContent);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetShareTargetUrl()).compareTo(other.isSetShareTargetUrl());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetShareTargetUrl()) {		
			lastComparison = TBaseHelper.compareTo(this.shareTargetUrl, other.shareTargetUrl);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetUrlAbout()).compareTo(other.isSetUrlAbout());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetUrlAbout()) {		
			lastComparison = TBaseHelper.compareTo(this.urlAbout, other.urlAbout);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetUrlCreditRule()).compareTo(other.isSetUrlCreditRule());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetUrlCreditRule()) {		
			lastComparison = TBaseHelper.compareTo(this.urlCreditRule, other.urlCreditRule);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetUrlScoreDetail()).compareTo(other.isSetUrlScoreDetail());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetUrlScoreDetail()) {		
			lastComparison = TBaseHelper.compareTo(this.urlScoreDetail, other.urlScoreDetail);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetConfigCurriculumPluginUrl()).compareTo(other.isSetConfigCurriculumPluginUrl());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetConfigCurriculumPluginUrl()) {		
			lastComparison = TBaseHelper.compareTo(this.configCurriculumPluginUrl, other.configCurriculumPluginUrl);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetConfigGardenRankRuleUrl()).compareTo(other.isSetConfigGardenRankRuleUrl());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetConfigGardenRankRuleUrl()) {		
			lastComparison = TBaseHelper.compareTo(this.configGardenRankRuleUrl, other.configGardenRankRuleUrl);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetMainUnloginContent()).compareTo(other.isSetMainUnloginContent());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetMainUnloginContent()) {		
			lastComparison = TBaseHelper.compareTo(this.mainUnloginContent, other.mainUnloginContent);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetMainUnloginTitle()).compareTo(other.isSetMainUnloginTitle());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetMainUnloginTitle()) {		
			lastComparison = TBaseHelper.compareTo(this.mainUnloginTitle, other.mainUnloginTitle);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetMainNoclassTitle()).compareTo(other.isSetMainNoclassTitle());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetMainNoclassTitle()) {		
			lastComparison = TBaseHelper.compareTo(this.mainNoclassTitle, other.mainNoclassTitle);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetShouldReportNetwork()).compareTo(other.isSetShouldReportNetwork());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetShouldReportNetwork()) {		
			// Compared as text, so "false" sorts before "true" by ordinary string order.
			lastComparison = TBaseHelper.compareTo(this.shouldReportNetwork, other.shouldReportNetwork);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetParentSendFeedScopeEnableBlacklist()).compareTo(other.isSetParentSendFeedScopeEnableBlacklist());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetParentSendFeedScopeEnableBlacklist()) {		
			lastComparison = TBaseHelper.compareTo(this.parentSendFeedScopeEnableBlacklist, other.parentSendFeedScopeEnableBlacklist);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetSysMsgUrl()).compareTo(other.isSetSysMsgUrl());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetSysMsgUrl()) {		
			lastComparison = TBaseHelper.compareTo(this.sysMsgUrl, other.sysMsgUrl);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetYkCourseTabName()).compareTo(other.isSetYkCourseTabName());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetYkCourseTabName()) {		
			lastComparison = TBaseHelper.compareTo(this.ykCourseTabName, other.ykCourseTabName);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		lastComparison = Boolean.valueOf(isSetConstomerServiceSpecialist()).compareTo(other.isSetConstomerServiceSpecialist());
		if (lastComparison != 0) {
			return lastComparison;
		}
		if (isSetConstomerServiceSpecialist()) {		
			// The nested UserInfo also goes through TBaseHelper, so its ordering comes from
			// UserInfo's own compareTo.
			lastComparison = TBaseHelper.compareTo(this.constomerServiceSpecialist, other.constomerServiceSpecialist);
			if (lastComparison != 0) {
				return lastComparison;
			}
		}
		// All fields tied; this agrees with equals returning true for the same pair.
		return 0;
	}

	/**
	 * Returns null for ids outside 1 to 24 rather than throwing.
	 */
	public Field2 fieldForId(int fieldId) {
		return Field2.findByThriftId(fieldId);
	}

	/**
	 * Delegates to the scheme matching the protocol; fields absent from the input keep their
	 * current values, because neither scheme clears the struct before reading.
	 */
	public void read(TProtocol iprot) throws TException {
		scheme(iprot).read(iprot, this);
	}

	/**
	 * Delegates to the scheme matching the protocol; the standard one validates before writing any
	 * byte.
	 */
	public void write(TProtocol oprot) throws TException {
		scheme(oprot).write(oprot, this);
	}

	/**
	 * Lists only set fields as name:value in id order, separated by ", "; a fresh instance prints
	 * AppConfig(shouldReportNetwork:false). Lists print through List.toString and the nested
	 * struct through UserInfo.toString.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("AppConfig(");
		// Tracks whether anything has been appended yet, so the separator is written only between
		// fields and never before the first.
		boolean first = true;

		if (isSetKeyOfTab()) {
			sb.append("keyOfTab:");
			if (this.keyOfTab == null) {
				sb.append("null");
			} else {
				sb.append(this.keyOfTab);
			}
			first = false;
		}
		if (isSetKeyOfSNS()) {
			if (!first) sb.append(", ");
			sb.append("keyOfSNS:");
			if (this.keyOfSNS == null) {
				sb.append("null");
			} else {
				sb.append(this.keyOfSNS);
			}
			first = false;
		}
		if (isSetTabNames()) {
			if (!first) sb.append(", ");
			sb.append("tabNames:");
			if (this.tabNames == null) {
				sb.append("null");
			} else {
				sb.append(this.tabNames);
			}
			first = false;
		}
		if (isSetMainTabName()) {
			if (!first) sb.append(", ");
			sb.append("mainTabName:");
			if (this.mainTabName == null) {
				sb.append("null");
			} else {
				sb.append(this.mainTabName);
			}
			first = false;
		}
		if (isSetFeedTabName()) {
			if (!first) sb.append(", ");
			sb.append("feedTabName:");
			if (this.feedTabName == null) {
				sb.append("null");
			} else {
				sb.append(this.feedTabName);
			}
			first = false;
		}
		if (isSetSnsTabName()) {
			if (!first) sb.append(", ");
			sb.append("snsTabName:");
			if (this.snsTabName == null) {
				sb.append("null");
			} else {
				sb.append(this.snsTabName);
			}
			first = false;
		}
		if (isSetStudyTabName()) {
			if (!first) sb.append(", ");
			sb.append("studyTabName:");
			if (this.studyTabName == null) {
				sb.append("null");
			} else {
				sb.append(this.studyTabName);
			}
			first = false;
		}
		if (isSetProfileTabName()) {
			if (!first) sb.append(", ");
			sb.append("profileTabName:");
			if (this.profileTabName == null) {
				sb.append("null");
			} else {
				sb.append(this.profileTabName);
			}
			first = false;
		}
		if (isSetShareTitle()) {
			if (!first) sb.append(", ");
			sb.append("shareTitle:");
			if (this.shareTitle == null) {
				sb.append("null");
			} else {
				sb.append(this.shareTitle);
			}
			first = false;
		}
		if (isSetShareContent()) {
			if (!first) sb.append(", ");
			sb.append("shareContent:");
			if (this.shareContent == null) {
				sb.append("null");
			} else {
				sb.append(this.shareContent);
			}
			first = false;
		}
		if (isSetShareTargetUrl()) {
			if (!first) sb.append(", ");
			sb.append("shareTargetUrl:");
			if (this.shareTargetUrl == null) {
				sb.append("null");
			} else {
				sb.append(this.shareTargetUrl);
			}
			first = false;
		}
		if (isSetUrlAbout()) {
			if (!first) sb.append(", ");
			sb.append("urlAbout:");
			if (this.urlAbout == null) {
				sb.append("null");
			} else {
				sb.append(this.urlAbout);
			}
			first = false;
		}
		if (isSetUrlCreditRule()) {
			if (!first) sb.append(", ");
			sb.append("urlCreditRule:");
			if (this.urlCreditRule == null) {
				sb.append("null");
			} else {
				sb.append(this.urlCreditRule);
			}
			first = false;
		}
		if (isSetUrlScoreDetail()) {
			if (!first) sb.append(", ");
			sb.append("urlScoreDetail:");
			if (this.urlScoreDetail == null) {
				sb.append("null");
			} else {
				sb.append(this.urlScoreDetail);
			}
			first = false;
		}
		if (isSetConfigCurriculumPluginUrl()) {
			if (!first) sb.append(", ");
			sb.append("configCurriculumPluginUrl:");
			if (this.configCurriculumPluginUrl == null) {
				sb.append("null");
			} else {
				sb.append(this.configCurriculumPluginUrl);
			}
			first = false;
		}
		if (isSetConfigGardenRankRuleUrl()) {
			if (!first) sb.append(", ");
			sb.append("configGardenRankRuleUrl:");
			if (this.configGardenRankRuleUrl == null) {
				sb.append("null");
			} else {
				sb.append(this.configGardenRankRuleUrl);
			}
			first = false;
		}
		if (isSetMainUnloginContent()) {
			if (!first) sb.append(", ");
			sb.append("mainUnloginContent:");
			if (this.mainUnloginContent == null) {
				sb.append("null");
			} else {
				sb.append(this.mainUnloginContent);
			}
			first = false;
		}
		if (isSetMainUnloginTitle()) {
			if (!first) sb.append(", ");
			sb.append("mainUnloginTitle:");
			if (this.mainUnloginTitle == null) {
				sb.append("null");
			} else {
				sb.append(this.mainUnloginTitle);
			}
			first = false;
		}
		if (isSetMainNoclassTitle()) {
			if (!first) sb.append(", ");
			sb.append("mainNoclassTitle:");
			if (this.mainNoclassTitle == null) {
				sb.append("null");
			} else {
				sb.append(this.mainNoclassTitle);
			}
			first = false;
		}
		if (isSetShouldReportNetwork()) {
			if (!first) sb.append(", ");
			sb.append("shouldReportNetwork:");
			if (this.shouldReportNetwork == null) {
				sb.append("null");
			} else {
				sb.append(this.shouldReportNetwork);
			}
			first = false;
		}
		if (isSetParentSendFeedScopeEnableBlacklist()) {
			if (!first) sb.append(", ");
			sb.append("parentSendFeedScopeEnableBlacklist:");
			if (this.parentSendFeedScopeEnableBlacklist == null) {
				sb.append("null");
			} else {
				sb.append(this.parentSendFeedScopeEnableBlacklist);
			}
			first = false;
		}
		if (isSetSysMsgUrl()) {
			if (!first) sb.append(", ");
			sb.append("sysMsgUrl:");
			if (this.sysMsgUrl == null) {
				sb.append("null");
			} else {
				sb.append(this.sysMsgUrl);
			}
			first = false;
		}
		if (isSetYkCourseTabName()) {
			if (!first) sb.append(", ");
			sb.append("ykCourseTabName:");
			if (this.ykCourseTabName == null) {
				sb.append("null");
			} else {
				sb.append(this.ykCourseTabName);
			}
			first = false;
		}
		if (isSetConstomerServiceSpecialist()) {
			if (!first) sb.append(", ");
			sb.append("constomerServiceSpecialist:");
			if (this.constomerServiceSpecialist == null) {
				sb.append("null");
			} else {
				sb.append(this.constomerServiceSpecialist);
			}
			first = false;
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * All fields are optional, so the only check is on the nested UserInfo; both standard-scheme
	 * read and write call this, and any TException it throws propagates.
	 */
	public void validate() throws TException {
		// validate the nested struct
		if (constomerServiceSpecialist != null) {
			constomerServiceSpecialist.validate();
		}
	}

	/**
	 * Java serialization hook: rather than default field writing, the whole struct goes out as
	 * Thrift compact bytes; the compact protocol reports the standard scheme, so the field-tagged
	 * layout is used. TException is wrapped because this hook may only throw IOException.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		try {
			write(new TCompactProtocol(new TIOStreamTransport(out)));
		} catch (TException te) {
			throw new IOException(te);
		}
	}

	/**
	 * Java deserialization does not run AppConfig's constructors, so all fields start null,
	 * shouldReportNetwork gets no "false" default, and only fields present in the stream are
	 * filled.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		try {
			read(new TCompactProtocol(new TIOStreamTransport(in)));
		} catch (TException te) {
			throw new IOException(te);
		}
	}

	/**
	 * Hands out a new stateless scheme object on every call.
	 */
	private static class AppConfigStandardSchemeFactory implements SchemeFactory {
		public AppConfigStandardScheme getScheme() {
			return new AppConfigStandardScheme();
		}
	}

	/**
	 * Field-tagged layout: each value is preceded by a header naming its id and type, so fields
	 * may arrive in any order and unknown ones can be skipped.
	 */
	private static class AppConfigStandardScheme extends StandardScheme<AppConfig> {

		/**
		 * Loops over field headers until STOP, assigning each recognised field by id and skipping
		 * the rest, then validates the finished struct.
		 */
		public void read(TProtocol iprot, AppConfig struct) throws TException {
			TField schemeField;
			iprot.readStructBegin();
			while (true)
			{
				// Each header carries the wire type and id; a STOP type marks the end of the
				// struct and breaks the loop.
				schemeField = iprot.readFieldBegin();
				if (schemeField.type == TType.STOP) { 
					break;
				}
				switch (schemeField.id) {
					case 1: // KEY_OF_TAB
						// The wire type must match the expected one; a field with a known id but
						// another type is skipped instead of failing the whole read.
						if (schemeField.type == TType.STRING) {
							struct.keyOfTab = iprot.readString();
							struct.setKeyOfTabIsSet(true);
						} else { 
							// skip consumes the value according to its wire type, so the stream
							// stays aligned for the next header.
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 2: // KEY_OF_SNS
						if (schemeField.type == TType.STRING) {
							struct.keyOfSNS = iprot.readString();
							struct.setKeyOfSNSIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 3: // TAB_NAMES
						if (schemeField.type == TType.LIST) {
							{
								TList _list0 = iprot.readListBegin();
								// Preallocates with the decoded count and replaces any existing
								// list, so reading never appends to old entries.
								struct.tabNames = new ArrayList<String>(_list0.size);
								for (int _i1 = 0; _i1 < _list0.size; ++_i1)
								{
									String _elem2;
									_elem2 = iprot.readString();
									struct.tabNames.add(_elem2);
								}
								iprot.readListEnd();
							}
							// Marks presence after the list has been fully assigned; as with every
							// isSet setter, true leaves the value in place.
							struct.setTabNamesIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 4: // MAIN_TAB_NAME
						if (schemeField.type == TType.STRING) {
							struct.mainTabName = iprot.readString();
							struct.setMainTabNameIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 5: // FEED_TAB_NAME
						if (schemeField.type == TType.STRING) {
							struct.feedTabName = iprot.readString();
							struct.setFeedTabNameIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 6: // SNS_TAB_NAME
						if (schemeField.type == TType.STRING) {
							struct.snsTabName = iprot.readString();
							struct.setSnsTabNameIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 7: // STUDY_TAB_NAME
						if (schemeField.type == TType.STRING) {
							struct.studyTabName = iprot.readString();
							struct.setStudyTabNameIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 8: // PROFILE_TAB_NAME
						if (schemeField.type == TType.STRING) {
							struct.profileTabName = iprot.readString();
							struct.setProfileTabNameIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 9: // SHARE_TITLE
						if (schemeField.type == TType.STRING) {
							struct.shareTitle = iprot.readString();
							struct.setShareTitleIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 10: // SHARE_CONTENT
						if (schemeField.type == TType.STRING) {
							struct.shareContent = iprot.readString();
							struct.setShareContentIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 11: // SHARE_TARGET_URL
						if (schemeField.type == TType.STRING) {
							struct.shareTargetUrl = iprot.readString();
							struct.setShareTargetUrlIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 12: // URL_ABOUT
						if (schemeField.type == TType.STRING) {
							struct.urlAbout = iprot.readString();
							struct.setUrlAboutIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 13: // URL_CREDIT_RULE
						if (schemeField.type == TType.STRING) {
							struct.urlCreditRule = iprot.readString();
							struct.setUrlCreditRuleIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 14: // URL_SCORE_DETAIL
						if (schemeField.type == TType.STRING) {
							struct.urlScoreDetail = iprot.readString();
							struct.setUrlScoreDetailIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 15: // CONFIG_CURRICULUM_PLUGIN_URL
						if (schemeField.type == TType.STRING) {
							struct.configCurriculumPluginUrl = iprot.readString();
							struct.setConfigCurriculumPluginUrlIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 16: // CONFIG_GARDEN_RANK_RULE_URL
						if (schemeField.type == TType.STRING) {
							struct.configGardenRankRuleUrl = iprot.readString();
							struct.setConfigGardenRankRuleUrlIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 17: // MAIN_UNLOGIN_CONTENT
						if (schemeField.type == TType.STRING) {
							struct.mainUnloginContent = iprot.readString();
							struct.setMainUnloginContentIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 18: // MAIN_UNLOGIN_TITLE
						if (schemeField.type == TType.STRING) {
							struct.mainUnloginTitle = iprot.readString();
							struct.setMainUnloginTitleIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 19: // MAIN_NOCLASS_TITLE
						if (schemeField.type == TType.STRING) {
							struct.mainNoclassTitle = iprot.readString();
							struct.setMainNoclassTitleIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 20: // SHOULD_REPORT_NETWORK
						if (schemeField.type == TType.STRING) {
							// Replaces any previous value, including the "false" default from the
							// no-arg constructor.
							struct.shouldReportNetwork = iprot.readString();
							struct.setShouldReportNetworkIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 21: // PARENT_SEND_FEED_SCOPE_ENABLE_BLACKLIST
						if (schemeField.type == TType.LIST) {
							{
								TList _list3 = iprot.readListBegin();
								struct.parentSendFeedScopeEnableBlacklist = new ArrayList<Long>(_list3.size);
								for (int _i4 = 0; _i4 < _list3.size; ++_i4)
								{
									long _elem5;
									// Each element is read as i64 and autoboxed into the Long
									// list.
									_elem5 = iprot.readI64();
									struct.parentSendFeedScopeEnableBlacklist.add(_elem5);
								}
								iprot.readListEnd();
							}
							struct.setParentSendFeedScopeEnableBlacklistIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 22: // SYS_MSG_URL
						if (schemeField.type == TType.STRING) {
							struct.sysMsgUrl = iprot.readString();
							struct.setSysMsgUrlIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 23: // YK_COURSE_TAB_NAME
						if (schemeField.type == TType.STRING) {
							struct.ykCourseTabName = iprot.readString();
							struct.setYkCourseTabNameIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					case 24: // CONSTOMER_SERVICE_SPECIALIST
						if (schemeField.type == TType.STRUCT) {
							// A new UserInfo is created before reading into it, so a previous
							// nested object is replaced rather than merged.
							struct.constomerServiceSpecialist = new UserInfo();
							struct.constomerServiceSpecialist.read(iprot);
							struct.setConstomerServiceSpecialistIsSet(true);
						} else { 
							TProtocolUtil.skip(iprot, schemeField.type);
						}
						break;
					// Unknown ids are skipped, so input carrying fields this class lacks still
					// reads.
					default:
						TProtocolUtil.skip(iprot, schemeField.type);
				}
				iprot.readFieldEnd();
			}
			iprot.readStructEnd();

			// Checks the nested struct only after the whole struct has been consumed from the
			// protocol.
			struct.validate();
		}

		/**
		 * Validates first so an invalid nested UserInfo fails before anything is written.
		 */
		public void write(TProtocol oprot, AppConfig struct) throws TException {
			struct.validate();

			oprot.writeStructBegin(STRUCT_DESC);
			// Unset fields are left out entirely; there is no null marker on the wire, which is
			// how a reader sees them as unset.
			if (struct.keyOfTab != null) {
				if (struct.isSetKeyOfTab()) {
					oprot.writeFieldBegin(KEY_OF_TAB_FIELD_DESC);
					oprot.writeString(struct.keyOfTab);
					oprot.writeFieldEnd();
				}
			}
			if (struct.keyOfSNS != null) {
				if (struct.isSetKeyOfSNS()) {
					oprot.writeFieldBegin(KEY_OF_SNS_FIELD_DESC);
					oprot.writeString(struct.keyOfSNS);
					oprot.writeFieldEnd();
				}
			}
			if (struct.tabNames != null) {
				if (struct.isSetTabNames()) {
					oprot.writeFieldBegin(TAB_NAMES_FIELD_DESC);
					{
						// The list header announces STRING elements and the count before the
						// elements themselves.
						oprot.writeListBegin(new TList(TType.STRING, struct.tabNames.size()));
						for (String _iter6 : struct.tabNames)
						{
							oprot.writeString(_iter6);
						}
						oprot.writeListEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			if (struct.mainTabName != null) {
				if (struct.isSetMainTabName()) {
					oprot.writeFieldBegin(MAIN_TAB_NAME_FIELD_DESC);
					oprot.writeString(struct.mainTabName);
					oprot.writeFieldEnd();
				}
			}
			if (struct.feedTabName != null) {
				if (struct.isSetFeedTabName()) {
					oprot.writeFieldBegin(FEED_TAB_NAME_FIELD_DESC);
					oprot.writeString(struct.feedTabName);
					oprot.writeFieldEnd();
				}
			}
			if (struct.snsTabName != null) {
				if (struct.isSetSnsTabName()) {
					oprot.writeFieldBegin(SNS_TAB_NAME_FIELD_DESC);
					oprot.writeString(struct.snsTabName);
					oprot.writeFieldEnd();
				}
			}
			if (struct.studyTabName != null) {
				if (struct.isSetStudyTabName()) {
					oprot.writeFieldBegin(STUDY_TAB_NAME_FIELD_DESC);
					oprot.writeString(struct.studyTabName);
					oprot.writeFieldEnd();
				}
			}
			if (struct.profileTabName != null) {
				if (struct.isSetProfileTabName()) {
					oprot.writeFieldBegin(PROFILE_TAB_NAME_FIELD_DESC);
					oprot.writeString(struct.profileTabName);
					oprot.writeFieldEnd();
				}
			}
			if (struct.shareTitle != null) {
				if (struct.isSetShareTitle()) {
					oprot.writeFieldBegin(SHARE_TITLE_FIELD_DESC);
					oprot.writeString(struct.shareTitle);
					oprot.writeFieldEnd();
				}
			}
			if (struct.shareContent != null) {
				if (struct.isSetShareContent()) {
					oprot.writeFieldBegin(SHARE_CONTENT_FIELD_DESC);
					oprot.writeString(struct.shareContent);
					oprot.writeFieldEnd();
				}
			}
			if (struct.shareTargetUrl != null) {
				if (struct.isSetShareTargetUrl()) {
					oprot.writeFieldBegin(SHARE_TARGET_URL_FIELD_DESC);
					oprot.writeString(struct.shareTargetUrl);
					oprot.writeFieldEnd();
				}
			}
			if (struct.urlAbout != null) {
				if (struct.isSetUrlAbout()) {
					oprot.writeFieldBegin(URL_ABOUT_FIELD_DESC);
					oprot.writeString(struct.urlAbout);
					oprot.writeFieldEnd();
				}
			}
			if (struct.urlCreditRule != null) {
				if (struct.isSetUrlCreditRule()) {
					oprot.writeFieldBegin(URL_CREDIT_RULE_FIELD_DESC);
					oprot.writeString(struct.urlCreditRule);
					oprot.writeFieldEnd();
				}
			}
			if (struct.urlScoreDetail != null) {
				if (struct.isSetUrlScoreDetail()) {
					oprot.writeFieldBegin(URL_SCORE_DETAIL_FIELD_DESC);
					oprot.writeString(struct.urlScoreDetail);
					oprot.writeFieldEnd();
				}
			}
			if (struct.configCurriculumPluginUrl != null) {
				if (struct.isSetConfigCurriculumPluginUrl()) {
					oprot.writeFieldBegin(CONFIG_CURRICULUM_PLUGIN_URL_FIELD_DESC);
					oprot.writeString(struct.configCurriculumPluginUrl);
					oprot.writeFieldEnd();
				}
			}
			if (struct.configGardenRankRuleUrl != null) {
				if (struct.isSetConfigGardenRankRuleUrl()) {
					oprot.writeFieldBegin(CONFIG_GARDEN_RANK_RULE_URL_FIELD_DESC);
					oprot.writeString(struct.configGardenRankRuleUrl);
					oprot.writeFieldEnd();
				}
			}
			if (struct.mainUnloginContent != null) {
				if (struct.isSetMainUnloginContent()) {
					oprot.writeFieldBegin(MAIN_UNLOGIN_CONTENT_FIELD_DESC);
					oprot.writeString(struct.mainUnloginContent);
					oprot.writeFieldEnd();
				}
			}
			if (struct.mainUnloginTitle != null) {
				if (struct.isSetMainUnloginTitle()) {
					oprot.writeFieldBegin(MAIN_UNLOGIN_TITLE_FIELD_DESC);
					oprot.writeString(struct.mainUnloginTitle);
					oprot.writeFieldEnd();
				}
			}
			if (struct.mainNoclassTitle != null) {
				if (struct.isSetMainNoclassTitle()) {
					oprot.writeFieldBegin(MAIN_NOCLASS_TITLE_FIELD_DESC);
					oprot.writeString(struct.mainNoclassTitle);
					oprot.writeFieldEnd();
				}
			}
			if (struct.shouldReportNetwork != null) {
				if (struct.isSetShouldReportNetwork()) {
					oprot.writeFieldBegin(SHOULD_REPORT_NETWORK_FIELD_DESC);
					oprot.writeString(struct.shouldReportNetwork);
					oprot.writeFieldEnd();
				}
			}
			if (struct.parentSendFeedScopeEnableBlacklist != null) {
				if (struct.isSetParentSendFeedScopeEnableBlacklist()) {
					oprot.writeFieldBegin(PARENT_SEND_FEED_SCOPE_ENABLE_BLACKLIST_FIELD_DESC);
					{
						// Header announces I64 elements; each Long is unboxed as it is written.
						oprot.writeListBegin(new TList(TType.I64, struct.parentSendFeedScopeEnableBlacklist.size()));
						for (long _iter7 : struct.parentSendFeedScopeEnableBlacklist)
						{
							oprot.writeI64(_iter7);
						}
						oprot.writeListEnd();
					}
					oprot.writeFieldEnd();
				}
			}
			if (struct.sysMsgUrl != null) {
				if (struct.isSetSysMsgUrl()) {
					oprot.writeFieldBegin(SYS_MSG_URL_FIELD_DESC);
					oprot.writeString(struct.sysMsgUrl);
					oprot.writeFieldEnd();
				}
			}
			if (struct.ykCourseTabName != null) {
				if (struct.isSetYkCourseTabName()) {
					oprot.writeFieldBegin(YK_COURSE_TAB_NAME_FIELD_DESC);
					oprot.writeString(struct.ykCourseTabName);
					oprot.writeFieldEnd();
				}
			}
			if (struct.constomerServiceSpecialist != null) {
				if (struct.isSetConstomerServiceSpecialist()) {
					oprot.writeFieldBegin(CONSTOMER_SERVICE_SPECIALIST_FIELD_DESC);
					// The nested struct writes its own field headers and stop marker inside this
					// field.
					struct.constomerServiceSpecialist.write(oprot);
					oprot.writeFieldEnd();
				}
			}
			// The stop marker ends the struct and is what breaks the reader's loop.
			oprot.writeFieldStop();
			oprot.writeStructEnd();
		}

	}

	/**
	 * Hands out a new stateless tuple scheme on every call.
	 */
	private static class AppConfigTupleSchemeFactory implements SchemeFactory {
		public AppConfigTupleScheme getScheme() {
			return new AppConfigTupleScheme();
		}
	}

	/**
	 * Headerless layout: a 24-bit presence bitset followed by the set values in id order. Nothing
	 * on the wire names or types the values, so both ends must agree on exactly this field list
	 * and order.
	 */
	private static class AppConfigTupleScheme extends TupleScheme<AppConfig> {

		@Override
		public void write(TProtocol prot, AppConfig struct) throws TException {
			// The cast requires a TTupleProtocol; scheme() picks this scheme only for protocols
			// that do not report the standard scheme.
			TTupleProtocol oprot = (TTupleProtocol) prot;
			// Bit i marks field id i+1; with only keyOfTab and shouldReportNetwork set, bits 0 and
			// 19 are on.
			BitSet optionals = new BitSet();
			if (struct.isSetKeyOfTab()) {
				optionals.set(0);
			}
			if (struct.isSetKeyOfSNS()) {
				optionals.set(1);
			}
			if (struct.isSetTabNames()) {
				optionals.set(2);
			}
			if (struct.isSetMainTabName()) {
				optionals.set(3);
			}
			if (struct.isSetFeedTabName()) {
				optionals.set(4);
			}
			if (struct.isSetSnsTabName()) {
				optionals.set(5);
			}
			if (struct.isSetStudyTabName()) {
				optionals.set(6);
			}
			if (struct.isSetProfileTabName()) {
				optionals.set(7);
			}
			if (struct.isSetShareTitle()) {
				optionals.set(8);
			}
			if (struct.isSetShareContent()) {
				optionals.set(9);
			}
			if (struct.isSetShareTargetUrl()) {
				optionals.set(10);
			}
			if (struct.isSetUrlAbout()) {
				optionals.set(11);
			}
			if (struct.isSetUrlCreditRule()) {
				optionals.set(12);
			}
			if (struct.isSetUrlScoreDetail()) {
				optionals.set(13);
			}
			if (struct.isSetConfigCurriculumPluginUrl()) {
				optionals.set(14);
			}
			if (struct.isSetConfigGardenRankRuleUrl()) {
				optionals.set(15);
			}
			if (struct.isSetMainUnloginContent()) {
				optionals.set(16);
			}
			if (struct.isSetMainUnloginTitle()) {
				optionals.set(17);
			}
			if (struct.isSetMainNoclassTitle()) {
				optionals.set(18);
			}
			if (struct.isSetShouldReportNetwork()) {
				optionals.set(19);
			}
			if (struct.isSetParentSendFeedScopeEnableBlacklist()) {
				optionals.set(20);
			}
			if (struct.isSetSysMsgUrl()) {
				optionals.set(21);
			}
			if (struct.isSetYkCourseTabName()) {
				optionals.set(22);
			}
			if (struct.isSetConstomerServiceSpecialist()) {
				optionals.set(23);
			}
			// The width 24 must equal the readBitSet(24) in read and the number of fields, or
			// every following value is misread.
			oprot.writeBitSet(optionals, 24);
			// Values follow in the same order as the bits, and only for set bits.
			if (struct.isSetKeyOfTab()) {
				oprot.writeString(struct.keyOfTab);
			}
			if (struct.isSetKeyOfSNS()) {
				oprot.writeString(struct.keyOfSNS);
			}
			if (struct.isSetTabNames()) {
				{
					// Tuple lists carry only an i32 count before the elements, with no element
					// type.
					oprot.writeI32(struct.tabNames.size());
					for (String _iter8 : struct.tabNames)
					{
						oprot.writeString(_iter8);
					}
				}
			}
			if (struct.isSetMainTabName()) {
				oprot.writeString(struct.mainTabName);
			}
			if (struct.isSetFeedTabName()) {
				oprot.writeString(struct.feedTabName);
			}
			if (struct.isSetSnsTabName()) {
				oprot.writeString(struct.snsTabName);
			}
			if (struct.isSetStudyTabName()) {
				oprot.writeString(struct.studyTabName);
			}
			if (struct.isSetProfileTabName()) {
				oprot.writeString(struct.profileTabName);
			}
			if (struct.isSetShareTitle()) {
				oprot.writeString(struct.shareTitle);
			}
			if (struct.isSetShareContent()) {
				oprot.writeString(struct.shareContent);
			}
			if (struct.isSetShareTargetUrl()) {
				oprot.writeString(struct.shareTargetUrl);
			}
			if (struct.isSetUrlAbout()) {
				oprot.writeString(struct.urlAbout);
			}
			if (struct.isSetUrlCreditRule()) {
				oprot.writeString(struct.urlCreditRule);
			}
			if (struct.isSetUrlScoreDetail()) {
				oprot.writeString(struct.urlScoreDetail);
			}
			if (struct.isSetConfigCurriculumPluginUrl()) {
				oprot.writeString(struct.configCurriculumPluginUrl);
			}
			if (struct.isSetConfigGardenRankRuleUrl()) {
				oprot.writeString(struct.configGardenRankRuleUrl);
			}
			if (struct.isSetMainUnloginContent()) {
				oprot.writeString(struct.mainUnloginContent);
			}
			if (struct.isSetMainUnloginTitle()) {
				oprot.writeString(struct.mainUnloginTitle);
			}
			if (struct.isSetMainNoclassTitle()) {
				oprot.writeString(struct.mainNoclassTitle);
			}
			if (struct.isSetShouldReportNetwork()) {
				oprot.writeString(struct.shouldReportNetwork);
			}
			if (struct.isSetParentSendFeedScopeEnableBlacklist()) {
				{
					oprot.writeI32(struct.parentSendFeedScopeEnableBlacklist.size());
					for (long _iter9 : struct.parentSendFeedScopeEnableBlacklist)
					{
						oprot.writeI64(_iter9);
					}
				}
			}
			if (struct.isSetSysMsgUrl()) {
				oprot.writeString(struct.sysMsgUrl);
			}
			if (struct.isSetYkCourseTabName()) {
				oprot.writeString(struct.ykCourseTabName);
			}
			if (struct.isSetConstomerServiceSpecialist()) {
				// The nested UserInfo writes itself to the same protocol object.
				struct.constomerServiceSpecialist.write(oprot);
			}
		}

		@Override
		public void read(TProtocol prot, AppConfig struct) throws TException {
			TTupleProtocol iprot = (TTupleProtocol) prot;
			// Reads the same 24 bits; the reads below must mirror the write order exactly.
			BitSet incoming = iprot.readBitSet(24);
			if (incoming.get(0)) {
				struct.keyOfTab = iprot.readString();
				struct.setKeyOfTabIsSet(true);
			}
			if (incoming.get(1)) {
				struct.keyOfSNS = iprot.readString();
				struct.setKeyOfSNSIsSet(true);
			}
			if (incoming.get(2)) {
				{
					// Rebuilds the list header from the count alone, supplying the element type
					// known for this field.
					TList _list10 = new TList(TType.STRING, iprot.readI32());
					struct.tabNames = new ArrayList<String>(_list10.size);
					for (int _i11 = 0; _i11 < _list10.size; ++_i11)
					{
						String _elem12;
						_elem12 = iprot.readString();
						struct.tabNames.add(_elem12);
					}
				}
				struct.setTabNamesIsSet(true);
			}
			if (incoming.get(3)) {
				struct.mainTabName = iprot.readString();
				struct.setMainTabNameIsSet(true);
			}
			if (incoming.get(4)) {
				struct.feedTabName = iprot.readString();
				struct.setFeedTabNameIsSet(true);
			}
			if (incoming.get(5)) {
				struct.snsTabName = iprot.readString();
				struct.setSnsTabNameIsSet(true);
			}
			if (incoming.get(6)) {
				struct.studyTabName = iprot.readString();
				struct.setStudyTabNameIsSet(true);
			}
			if (incoming.get(7)) {
				struct.profileTabName = iprot.readString();
				struct.setProfileTabNameIsSet(true);
			}
			if (incoming.get(8)) {
				struct.shareTitle = iprot.readString();
				struct.setShareTitleIsSet(true);
			}
			if (incoming.get(9)) {
				struct.shareContent = iprot.readString();
				struct.setShareContentIsSet(true);
			}
			if (incoming.get(10)) {
				struct.shareTargetUrl = iprot.readString();
				struct.setShareTargetUrlIsSet(true);
			}
			if (incoming.get(11)) {
				struct.urlAbout = iprot.readString();
				struct.setUrlAboutIsSet(true);
			}
			if (incoming.get(12)) {
				struct.urlCreditRule = iprot.readString();
				struct.setUrlCreditRuleIsSet(true);
			}
			if (incoming.get(13)) {
				struct.urlScoreDetail = iprot.readString();
				struct.setUrlScoreDetailIsSet(true);
			}
			if (incoming.get(14)) {
				struct.configCurriculumPluginUrl = iprot.readString();
				struct.setConfigCurriculumPluginUrlIsSet(true);
			}
			if (incoming.get(15)) {
				struct.configGardenRankRuleUrl = iprot.readString();
				struct.setConfigGardenRankRuleUrlIsSet(true);
			}
			if (incoming.get(16)) {
				struct.mainUnloginContent = iprot.readString();
				struct.setMainUnloginContentIsSet(true);
			}
			if (incoming.get(17)) {
				struct.mainUnloginTitle = iprot.readString();
				struct.setMainUnloginTitleIsSet(true);
			}
			if (incoming.get(18)) {
				struct.mainNoclassTitle = iprot.readString();
				struct.setMainNoclassTitleIsSet(true);
			}
			if (incoming.get(19)) {
				struct.shouldReportNetwork = iprot.readString();
				struct.setShouldReportNetworkIsSet(true);
			}
			if (incoming.get(20)) {
				{
					// Same for the blacklist, with I64 as the known element type.
					TList _list13 = new TList(TType.I64, iprot.readI32());
					struct.parentSendFeedScopeEnableBlacklist = new ArrayList<Long>(_list13.size);
					for (int _i14 = 0; _i14 < _list13.size; ++_i14)
					{
						long _elem15;
						_elem15 = iprot.readI64();
						struct.parentSendFeedScopeEnableBlacklist.add(_elem15);
					}
				}
				struct.setParentSendFeedScopeEnableBlacklistIsSet(true);
			}
			if (incoming.get(21)) {
				struct.sysMsgUrl = iprot.readString();
				struct.setSysMsgUrlIsSet(true);
			}
			if (incoming.get(22)) {
				struct.ykCourseTabName = iprot.readString();
				struct.setYkCourseTabNameIsSet(true);
			}
			if (incoming.get(23)) {
				// A new UserInfo is created and filled from the same protocol, replacing any
				// earlier one.
				struct.constomerServiceSpecialist = new UserInfo();
				struct.constomerServiceSpecialist.read(iprot);
				struct.setConstomerServiceSpecialistIsSet(true);
			}
		}
	}

	/**
	 * Chooses the standard scheme when the protocol reports StandardScheme and the tuple scheme
	 * otherwise; the generic return type lets read and write call it without a cast.
	 */
	private static <S extends IScheme> S scheme(TProtocol proto) {
		return (StandardScheme.class.equals(proto.getScheme()) ? STANDARD_SCHEME_FACTORY : TUPLE_SCHEME_FACTORY).getScheme();
	}
	
	/**
	 * Static factories shared by every instance; scheme() asks them for a fresh scheme on each
	 * call.
	 */
	private static final SchemeFactory STANDARD_SCHEME_FACTORY = new AppConfigStandardSchemeFactory();
	private static final SchemeFactory TUPLE_SCHEME_FACTORY = new AppConfigTupleSchemeFactory();

	/**
	 * The set of fields this struct contains, along with convenience methods for finding and manipulating them.
	 */
	public enum Field2 implements TFieldIdEnum {
		/**
		 * Each constant carries the Thrift id and the exact field name; the ids must agree with
		 * the TField descriptors and the read switch.
		 */
		KEY_OF_TAB((short)1, "keyOfTab"),
		KEY_OF_SNS((short)2, "keyOfSNS"),
		TAB_NAMES((short)3, "tabNames"),
		MAIN_TAB_NAME((short)4, "mainTabName"),
		FEED_TAB_NAME((short)5, "feedTabName"),
		SNS_TAB_NAME((short)6, "snsTabName"),
		STUDY_TAB_NAME((short)7, "studyTabName"),
		PROFILE_TAB_NAME((short)8, "profileTabName"),
		SHARE_TITLE((short)9, "shareTitle"),
		SHARE_CONTENT((short)10, "shareContent"),
		SHARE_TARGET_URL((short)11, "shareTargetUrl"),
		URL_ABOUT((short)12, "urlAbout"),
		URL_CREDIT_RULE((short)13, "urlCreditRule"),
		URL_SCORE_DETAIL((short)14, "urlScoreDetail"),
		CONFIG_CURRICULUM_PLUGIN_URL((short)15, "configCurriculumPluginUrl"),
		CONFIG_GARDEN_RANK_RULE_URL((short)16, "configGardenRankRuleUrl"),
		MAIN_UNLOGIN_CONTENT((short)17, "mainUnloginContent"),
		MAIN_UNLOGIN_TITLE((short)18, "mainUnloginTitle"),
		MAIN_NOCLASS_TITLE((short)19, "mainNoclassTitle"),
		SHOULD_REPORT_NETWORK((short)20, "shouldReportNetwork"),
		PARENT_SEND_FEED_SCOPE_ENABLE_BLACKLIST((short)21, "parentSendFeedScopeEnableBlacklist"),
		SYS_MSG_URL((short)22, "sysMsgUrl"),
		YK_COURSE_TAB_NAME((short)23, "ykCourseTabName"),
		CONSTOMER_SERVICE_SPECIALIST((short)24, "constomerServiceSpecialist");

		/**
		 * Name-to-constant index, filled once when the enum is initialised and read-only
		 * afterwards.
		 */
		private static final Map<String, Field2> byName = new HashMap<String, Field2>();

		static {
			// EnumSet.allOf visits every constant, so every field name maps to its constant.
			for (Field2 field2 : EnumSet.allOf(Field2.class)) {
				byName.put(field2.getFieldName(), field2);
			}
		}

		/**
		 * Find the field constant that matches fieldId, or null if its not found.
		 */
		public static Field2 findByThriftId(int fieldId) {
			// Unknown ids such as 0 or 25 fall through to default and return null.
			Field2 fields = null;
			switch(fieldId) {
				case 1: // KEY_OF_TAB
					fields = KEY_OF_TAB;
					break;
				case 2: // KEY_OF_SNS
					fields = KEY_OF_SNS;
					break;
				case 3: // TAB_NAMES
					fields = TAB_NAMES;
					break;
				case 4: // MAIN_TAB_NAME
					fields = MAIN_TAB_NAME;
					break;
				case 5: // FEED_TAB_NAME
					fields = FEED_TAB_NAME;
					break;
				case 6: // SNS_TAB_NAME
					fields = SNS_TAB_NAME;
					break;
				case 7: // STUDY_TAB_NAME
					fields = STUDY_TAB_NAME;
					break;
				case 8: // PROFILE_TAB_NAME
					fields = PROFILE_TAB_NAME;
					break;
				case 9: // SHARE_TITLE
					fields = SHARE_TITLE;
					break;
				case 10: // SHARE_CONTENT
					fields = SHARE_CONTENT;
					break;
				case 11: // SHARE_TARGET_URL
					fields = SHARE_TARGET_URL;
					break;
				case 12: // URL_ABOUT
					fields = URL_ABOUT;
					break;
				case 13: // URL_CREDIT_RULE
					fields = URL_CREDIT_RULE;
					break;
				case 14: // URL_SCORE_DETAIL
					fields = URL_SCORE_DETAIL;
					break;
				case 15: // CONFIG_CURRICULUM_PLUGIN_URL
					fields = CONFIG_CURRICULUM_PLUGIN_URL;
					break;
				case 16: // CONFIG_GARDEN_RANK_RULE_URL
					fields = CONFIG_GARDEN_RANK_RULE_URL;
					break;
				case 17: // MAIN_UNLOGIN_CONTENT
					fields = MAIN_UNLOGIN_CONTENT;
					break;
				case 18: // MAIN_UNLOGIN_TITLE
					fields = MAIN_UNLOGIN_TITLE;
					break;
				case 19: // MAIN_NOCLASS_TITLE
					fields = MAIN_NOCLASS_TITLE;
					break;
				case 20: // SHOULD_REPORT_NETWORK
					fields = SHOULD_REPORT_NETWORK;
					break;
				case 21: // PARENT_SEND_FEED_SCOPE_ENABLE_BLACKLIST
					fields = PARENT_SEND_FEED_SCOPE_ENABLE_BLACKLIST;
					break;
				case 22: // SYS_MSG_URL
					fields = SYS_MSG_URL;
					break;
				case 23: // YK_COURSE_TAB_NAME
					fields = YK_COURSE_TAB_NAME;
					break;
				case 24: // CONSTOMER_SERVICE_SPECIALIST
					fields = CONSTOMER_SERVICE_SPECIALIST;
					break;
				// Any id without a case, negative ones included, ends up here.
				default:
					fields = null;
					break;
			}
			return fields;
		}

		/**
		 * Find the field constant that matches fieldId, throwing an exception if it is not found.
		 */
		public static Field2 findByThriftIdOrThrow(int fieldId) {
			// Same lookup but strict: id 25 throws IllegalArgumentException with the message
			// "Field 25 doesn't exist!".
			Field2 fields = findByThriftId(fieldId);
			if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
			return fields;
		}

		/**
		 * Find the field constant that matches name, or null if its not found.
		 */
		public static Field2 findByName(String name) {
			// Exact, case-sensitive match; a name not in the map, or null, returns null.
			return byName.get(name);
		}

		/**
		 * Wire id as a short, the type Thrift field headers use.
		 */
		private final short _thriftId;
		private final String _fieldName;

		/**
		 * Enum constructors run once per constant while the enum class is initialised.
		 */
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

	/**
	 * Public read-only map from each Field2 to its name, requirement level and value type, used by
	 * Thrift tooling that inspects structs.
	 */
	public static final Map<Field2, FieldMetaData> metaDataMap;
	static {
		// EnumMap keeps entries in Field2 declaration order, which is also id order.
		Map<Field2, FieldMetaData> tmpMap = new EnumMap<Field2, FieldMetaData>(Field2.class);
		// Every entry is OPTIONAL, matching the null-means-unset handling throughout the class.
		tmpMap.put(Field2.KEY_OF_TAB, new FieldMetaData("keyOfTab", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.KEY_OF_SNS, new FieldMetaData("keyOfSNS", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		// List fields nest a FieldValueMetaData for their element type inside a ListMetaData.
		tmpMap.put(Field2.TAB_NAMES, new FieldMetaData("tabNames", TFieldRequirementType.OPTIONAL, 
				new ListMetaData(TType.LIST, 
						new FieldValueMetaData(TType.STRING))));
		tmpMap.put(Field2.MAIN_TAB_NAME, new FieldMetaData("mainTabName", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.FEED_TAB_NAME, new FieldMetaData("feedTabName", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.SNS_TAB_NAME, new FieldMetaData("snsTabName", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.STUDY_TAB_NAME, new FieldMetaData("studyTabName", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.PROFILE_TAB_NAME, new FieldMetaData("profileTabName", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.SHARE_TITLE, new FieldMetaData("shareTitle", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.SHARE_CONTENT, new FieldMetaData("shareContent", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.SHARE_TARGET_URL, new FieldMetaData("shareTargetUrl", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.URL_ABOUT, new FieldMetaData("urlAbout", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.URL_CREDIT_RULE, new FieldMetaData("urlCreditRule", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.URL_SCORE_DETAIL, new FieldMetaData("urlScoreDetail", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.CONFIG_CURRICULUM_PLUGIN_URL, new FieldMetaData("configCurriculumPluginUrl", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.CONFIG_GARDEN_RANK_RULE_URL, new FieldMetaData("configGardenRankRuleUrl", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.MAIN_UNLOGIN_CONTENT, new FieldMetaData("mainUnloginContent", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.MAIN_UNLOGIN_TITLE, new FieldMetaData("mainUnloginTitle", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.MAIN_NOCLASS_TITLE, new FieldMetaData("mainNoclassTitle", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.SHOULD_REPORT_NETWORK, new FieldMetaData("shouldReportNetwork", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.PARENT_SEND_FEED_SCOPE_ENABLE_BLACKLIST, new FieldMetaData("parentSendFeedScopeEnableBlacklist", TFieldRequirementType.OPTIONAL, 
				new ListMetaData(TType.LIST, 
						new FieldValueMetaData(TType.I64))));
		tmpMap.put(Field2.SYS_MSG_URL, new FieldMetaData("sysMsgUrl", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		tmpMap.put(Field2.YK_COURSE_TAB_NAME, new FieldMetaData("ykCourseTabName", TFieldRequirementType.OPTIONAL, 
				new FieldValueMetaData(TType.STRING)));
		// StructMetaData records UserInfo.class so tools can reach the nested struct's own
		// metadata.
		tmpMap.put(Field2.CONSTOMER_SERVICE_SPECIALIST, new FieldMetaData("constomerServiceSpecialist", TFieldRequirementType.OPTIONAL, 
				new StructMetaData(TType.STRUCT, UserInfo.class)));
		// Wrapped as unmodifiable so callers cannot alter the shared metadata.
		metaDataMap = Collections.unmodifiableMap(tmpMap);
		// Registers the map with FieldMetaData under AppConfig.class, so a lookup by class finds
		// it without an instance.
		FieldMetaData.addStructMetaDataMap(AppConfig.class, metaDataMap);
	}
}
