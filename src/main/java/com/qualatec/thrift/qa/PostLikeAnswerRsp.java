/*
 * Holds a response message with one optional string field, reserve, and converts it to and from
 * Thrift protocols. read and write look up a scheme from a static map keyed by the protocol's
 * scheme class. The standard scheme writes tagged fields ended by a stop marker and skips unknown
 * or mistyped fields on read. The tuple scheme writes a one-bit presence bitmap followed by the
 * string. Presence is simply reserve being non-null, so the setters, equals, hashCode, compareTo
 * and both schemes all agree through isSetReserve.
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
import java.util.List;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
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

public class PostLikeAnswerRsp implements Serializable, Cloneable, Comparable<PostLikeAnswerRsp>, TBase<PostLikeAnswerRsp,PostLikeAnswerRsp._Fields>{
    private static final TStruct STRUCT_DESC=new TStruct("PostLikeAnswerRsp");
    /**
     * Type 11 is TType.STRING and id 1 is the case the standard reader's switch matches, so both
     * must stay in step with _Fields.RESERVE.
     */
    private static final TField RESERVE_FIELD_DESC=new TField("reserve",(byte)11,(short)1);

    /**
     * Filled by the static block below, so read and write can only dispatch to the standard and
     * tuple schemes registered there.
     */
    private static final Map<Class<? extends IScheme>,SchemeFactory> schemes=new HashMap();

    /**
     * Null means unset; there is no separate isset flag for this field.
     */
    public String reserve;

    private static final _Fields optionals[]={_Fields.RESERVE};
    public static final Map<_Fields,FieldMetaData> metaDataMap;

    @Override
    public _Fields fieldForId(int thriftId) {
        return _Fields.findByThriftId(thriftId);
    }

    public static enum _Fields implements TFieldIdEnum{
        RESERVE((short)1,"reserve");

        /**
         * Built once in the static block from every constant, so findByName returns null for an
         * unknown name instead of throwing.
         */
        private static final Map<String,_Fields> byName=new HashMap();
        private final short _thriftId;
        private final String _fieldName;

        static{
            for(_Fields field:EnumSet.allOf(_Fields.class)){
                byName.put(field.getFieldName(),field);
            }
        }

        /**
         * Any id other than 1 yields null; the standard reader does not call this and switches on
         * the raw id itself.
         */
        public static _Fields findByThriftId(int fieldId) {
            switch(fieldId){
                case 1:
                    return RESERVE;
                default:
                    return null;
            }
        }

        /**
         * Example: id 2 gives null from findByThriftId, so this throws IllegalArgumentException
         * with the message "Field 2 doesn't exist!".
         */
        public static _Fields findByThriftIdOrThrow(int fieldId){
            _Fields fields=findByThriftId(fieldId);
            if(fields==null)
                throw new IllegalArgumentException("Field "+fieldId+" doesn't exist!");
            else
                return fields;
        }

        public static _Fields findByName(String name){
            return byName.get(name);
        }

        private _Fields(short thriftId, String fieldName){
            _thriftId=thriftId;
            _fieldName=fieldName;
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


    public PostLikeAnswerRsp() {
    }

    /**
     * Strings are immutable, so sharing the reference is enough for deepCopy; an unset source
     * leaves reserve null.
     */
    public PostLikeAnswerRsp(PostLikeAnswerRsp other) {
        if(other.isSetReserve())
            this.reserve=other.reserve;
    }

    @Override
    public PostLikeAnswerRsp deepCopy() {
        return new PostLikeAnswerRsp(this);
    }

    @Override
    public void clear() {
        this.reserve=null;
    }

    public String getReserve(){
        return this.reserve;
    }

    public PostLikeAnswerRsp setReserve(String reserve) {
        this.reserve=reserve;
        return this;
    }

    public void unsetReserve() {
        this.reserve=null;
    }

    /** Returns true if field reserve is set (has been assigned a value) and false otherwise */
    public boolean isSetReserve(){
        return this.reserve!=null;
    }

    /**
     * Passing true does nothing, because presence is the non-null value itself; the readers
     * therefore assign reserve before calling this.
     */
    public void setReserveIsSet(boolean value) {
        if(!value)
            this.reserve=null;
    }

    @Override
    public void setFieldValue(_Fields field, Object value) {
        // A null value unsets the field; a value that is not a String fails the cast with
        // ClassCastException.
        switch(field){
            case RESERVE:
                if(value==null)
                    unsetReserve();
                else
                    setReserve((String)value);
        }
    }

    @Override
    public Object getFieldValue(_Fields field) {
        switch (field){
            case RESERVE:
                return getReserve();
            default:
                throw new IllegalStateException();

        }
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    @Override
    public boolean isSet(_Fields field) {
        // Null is rejected first, since switching on a null enum would otherwise throw
        // NullPointerException.
        if(field==null){
            throw new IllegalArgumentException();
        }
        switch(field){
            case RESERVE:
                return isSetReserve();
            default:
                throw new IllegalStateException();

        }
    }

    @Override
    public boolean equals(Object that) {
        if(that==null)
            return false;
        if(that instanceof PostLikeAnswerRsp)
            return this.equals((PostLikeAnswerRsp)that);
        else
            return false;
    }

    public boolean equals(PostLikeAnswerRsp that){
        if(that==null)
            return false;

        boolean this_present_reserve=true&&this.isSetReserve();
        boolean that_present_reserve=true&&that.isSetReserve();
        // Equal when both are unset, or both are set with equal strings; a set and an unset
        // instance are never equal.
        return !this_present_reserve&&!that_present_reserve||this_present_reserve&&that_present_reserve&&this.reserve.equals(that.reserve);
    }

    @Override
    public int hashCode() {
        // Hashes a presence flag, plus the value only when present, mirroring equals so equal
        // instances hash equally.
        List<Object> list=new ArrayList<Object>();

        boolean present_reserve=true&&this.isSetReserve();
        list.add(present_reserve);

        if(present_reserve){
            list.add(this.reserve);
        }

        return list.hashCode();
    }

    @Override
    public int compareTo(PostLikeAnswerRsp other) {
        // Instances of different runtime classes are ordered by class name.
        if(!getClass().equals(other.getClass()))
            return getClass().getName().compareTo(other.getClass().getName());
        int lastComparison=0;
        // Unset sorts before set because false compares below true; for example, unset against "a"
        // returns a negative number.
        lastComparison=Boolean.valueOf(isSetReserve()).compareTo(Boolean.valueOf(other.isSetReserve()));
        if(lastComparison!=0)
            return lastComparison;

        if(isSetReserve()){
            // Both sides are set here, so the strings compare lexicographically.
            lastComparison=TBaseHelper.compareTo(this.reserve,other.reserve);
            if(lastComparison!=0)
                return lastComparison;
        }
        return 0;
    }

    @Override
    public void read(TProtocol protocol) throws TException {
        // The factory creates a new scheme object on each call.
        schemes.get(protocol.getScheme()).getScheme().read(protocol,this);
    }

    @Override
    public void write(TProtocol protocol) throws TException {
        schemes.get(protocol.getScheme()).getScheme().write(protocol,this);
    }

    @Override
    public String toString(){
        StringBuilder sb=new StringBuilder("PostLikeAnswerRsp(");
        // An unset reserve is left out entirely, so an empty instance prints PostLikeAnswerRsp().
        if(isSetReserve()){
            sb.append("reserve:");
            if(this.reserve==null)
                sb.append("null");
            else
                sb.append(this.reserve);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Both schemes call this before writing and after reading; with no required fields there is
     * nothing to check.
     */
    public void validate() throws TException {

    }

    /**
     * Java serialization stores the compact-protocol encoding in the stream; TException is wrapped
     * because this method may only throw IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException{
        try{
            write(new TCompactProtocol(new TIOStreamTransport(out)));
        }catch(TException te){
            throw new IOException(te);
        }
    }

    /**
     * Must use the same compact protocol as writeObject, or the bytes will not parse.
     */
    private void readObject(ObjectInputStream in) throws IOException,ClassNotFoundException{
        try{
            read(new TCompactProtocol(new TIOStreamTransport(in)));
        }catch(TException te){
            throw new IOException(te);
        }
    }

    static{
        schemes.put(StandardScheme.class,new PostLikeAnswerRspStandardSchemeFactory());
        schemes.put(TupleScheme.class,new PostLikeAnswerRspTupleSchemeFactory());
    }

    private static class PostLikeAnswerRspStandardSchemeFactory implements SchemeFactory{
        @Override
        public IScheme getScheme() {
            return new PostLikeAnswerRspStandardScheme();
        }
    }

    private static class PostLikeAnswerRspStandardScheme extends StandardScheme<PostLikeAnswerRsp>{

        @Override
        public void read(TProtocol iprot, PostLikeAnswerRsp struct) throws TException {
            iprot.readStructBegin();
            while (true){
                // Fields may arrive in any order; the loop runs until the STOP marker.
                TField schemeField= iprot.readFieldBegin();
                if(schemeField.type==TType.STOP)
                    break;
                switch (schemeField.id){
                    case 1:
                        // An id-1 field of another type is skipped rather than rejected, as are
                        // unknown ids, so extra or changed fields from a peer do not break
                        // reading.
                        if(schemeField.type==TType.STRING){
                            struct.reserve= iprot.readString();
                            struct.setReserveIsSet(true);
                        }else
                            TProtocolUtil.skip(iprot,schemeField.type);
                        break;
                    default:
                        TProtocolUtil.skip(iprot,schemeField.type);
                }
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();
            struct.validate();
        }

        @Override
        public void write(TProtocol oprot, PostLikeAnswerRsp struct) throws TException {
            struct.validate();

            oprot.writeStructBegin(PostLikeAnswerRsp.STRUCT_DESC);
            // Both checks test the same non-null condition; an unset field is simply not written.
            if(struct.reserve!=null){
                if(struct.isSetReserve()){
                    oprot.writeFieldBegin(PostLikeAnswerRsp.RESERVE_FIELD_DESC);
                    oprot.writeString(struct.reserve);
                    oprot.writeFieldEnd();
                }
            }
            // The STOP marker ends the struct, and the reader's loop depends on it to terminate.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    private static class PostLikeAnswerRspTupleSchemeFactory implements SchemeFactory{
        @Override
        public IScheme getScheme() {
            return new PostLikeAnswerRspTupleScheme();
        }
    }

    private static class PostLikeAnswerRspTupleScheme extends TupleScheme<PostLikeAnswerRsp>{
        @Override
        public void write(TProtocol prot, PostLikeAnswerRsp struct) throws TException {
            TTupleProtocol oprot=(TTupleProtocol)prot;
            // Bit 0 records whether reserve is present; the reader must use the same bit index.
            BitSet optionals=new BitSet();
            if(struct.isSetReserve()){
                optionals.set(0);
            }
            // Example: reserve "x" writes bitmap bit 0 set and then "x", while an unset reserve
            // writes only the empty bitmap.
            oprot.writeBitSet(optionals,1);
            if(struct.isSetReserve())
                oprot.writeString(struct.reserve);

        }


        @Override
        public void read(TProtocol prot, PostLikeAnswerRsp struct) throws TException {
            TTupleProtocol iprot=(TTupleProtocol)prot;
            // The tuple encoding carries no field ids or types, so the writer and reader must
            // agree on the bitmap width of 1 and the field order.
            BitSet incoming=iprot.readBitSet(1);
            if(incoming.get(0)){
                struct.reserve=iprot.readString();
                struct.setReserveIsSet(true);
            }

        }

    }

    static{
        // The metadata is wrapped as unmodifiable and registered globally under this class, so
        // generic Thrift code can look up the field description.
        Map<_Fields,FieldMetaData> tmpMap=new EnumMap(_Fields.class);
        // Requirement 2 is the optional level in Thrift's metadata and value type 11 is a string,
        // matching the field descriptor above.
        tmpMap.put(_Fields.RESERVE,
                new FieldMetaData("reserve", (byte)2,
                        new FieldValueMetaData((byte)11)));
        metaDataMap=Collections.unmodifiableMap(tmpMap);
        FieldMetaData.addStructMetaDataMap(PostLikeAnswerRsp.class,metaDataMap);
    }

}
