package unnamed;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class AttribStoreWriter {
  private static final Descriptors.Descriptor internal_static_PSProtoAttribHeader_descriptor;
  
  private static final GeneratedMessage.FieldAccessorTable internal_static_PSProtoAttribHeader_fieldAccessorTable;
  
  private static final Descriptors.Descriptor internal_static_PSProtoAttribKeys_descriptor;
  
  private static final GeneratedMessage.FieldAccessorTable internal_static_PSProtoAttribKeys_fieldAccessorTable;
  
  private static final Descriptors.Descriptor internal_static_PSProtoAttribAKey_descriptor;
  
  private static final GeneratedMessage.FieldAccessorTable internal_static_PSProtoAttribAKey_fieldAccessorTable;
  
  private static final Descriptors.Descriptor internal_static_PSProtoAttribStringVals_descriptor;
  
  private static final GeneratedMessage.FieldAccessorTable internal_static_PSProtoAttribStringVals_fieldAccessorTable;
  
  private static final Descriptors.Descriptor internal_static_PSProtoAttribAStringVal_descriptor;
  
  private static final GeneratedMessage.FieldAccessorTable internal_static_PSProtoAttribAStringVal_fieldAccessorTable;
  
  private static final Descriptors.Descriptor internal_static_PSProtoAttribsMarker_descriptor;
  
  private static final GeneratedMessage.FieldAccessorTable internal_static_PSProtoAttribsMarker_fieldAccessorTable;
  
  private static final Descriptors.Descriptor internal_static_PSProtoAttribs_descriptor;
  
  private static final GeneratedMessage.FieldAccessorTable internal_static_PSProtoAttribs_fieldAccessorTable;
  
  private static final Descriptors.Descriptor internal_static_PSProtoAttribVal_descriptor;
  
  private static final GeneratedMessage.FieldAccessorTable internal_static_PSProtoAttribVal_fieldAccessorTable;
  
  private static Descriptors.FileDescriptor descriptor;
  
  // Builds the file descriptor from its serialized form and sets up the accessor table of each message type.
  static {
    RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "", AttribStoreWriter.class.getName());
    String[] descriptorData = { "\n\u001bPYPSAttribStoreWriter.proto\"6\n\u0013PSProtoAttribHeader\u0012\u000e\n\u0006marker\u0018\u0001 \u0001(\r\u0012\u000f\n\u0007version\u0018\u0002 \u0001(\r\"\"\n\u0011PSProtoAttribKeys\u0012\r\n\u0005count\u0018\u0001 \u0001(\u0004\"1\n\u0011PSProtoAttribAKey\u0012\u000f\n\u0007CharPtr\u0018\u0001 \u0001(\u0004\u0012\u000b\n\u0003key\u0018\u0002 \u0001(\f\"(\n\u0017PSProtoAttribStringVals\u0012\r\n\u0005count\u0018\u0001 \u0001(\u0004\"V\n\u0017PSProtoAttribAStringVal\u0012\u0011\n\tstringPtr\u0018\u0001 \u0001(\u0004\u0012\u0013\n\u000bstringValue\u0018\u0002 \u0001(\f\u0012\u0013\n\u000bstringcount\u0018\u0003 \u0001(\r\"&\n\u0014PSProtoAttribsMarker\u0012\u000e\n\u0006marker\u0018\u0001 \u0001(\r\"\u001f\n\u000ePSProtoAttribs\u0012\r\n\u0005count\u0018\u0001 \u0001(\u0004\"\u00a7\u0001\n\u0010PSProtoAttribVal\u0012\u0018\n\u0010stringCharPtrKey\u0018\u0001 \u0001(\u0004\u0012\u0010\n\battrType\u0018\u0002 \u0001(\r\u0012\u0012\n\bintValue\u0018\u0003 \u0001(\u0003H\0\u0012\u0013\n\tboolValue\u0018\u0004 \u0001(\bH\0\u0012\u0015\n\u000bdoubleValue\u0018\u0005 \u0001(\u0001H\0\u0012\u0013\n\tstringPtr\u0018\u0006 \u0001(\u0004H\0B\u0012\n\u0010AttribOneofValueB\u001c\n\u001acom.xilinx.rapidwright.dcp" };
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0]);
    internal_static_PSProtoAttribHeader_descriptor = descriptor.getMessageTypes().get(0);
    internal_static_PSProtoAttribHeader_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_PSProtoAttribHeader_descriptor, new String[] { "Marker", "Version" });
    internal_static_PSProtoAttribKeys_descriptor = descriptor.getMessageTypes().get(1);
    internal_static_PSProtoAttribKeys_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_PSProtoAttribKeys_descriptor, new String[] { "Count" });
    internal_static_PSProtoAttribAKey_descriptor = descriptor.getMessageTypes().get(2);
    internal_static_PSProtoAttribAKey_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_PSProtoAttribAKey_descriptor, new String[] { "CharPtr", "Key" });
    internal_static_PSProtoAttribStringVals_descriptor = descriptor.getMessageTypes().get(3);
    internal_static_PSProtoAttribStringVals_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_PSProtoAttribStringVals_descriptor, new String[] { "Count" });
    internal_static_PSProtoAttribAStringVal_descriptor = descriptor.getMessageTypes().get(4);
    internal_static_PSProtoAttribAStringVal_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_PSProtoAttribAStringVal_descriptor, new String[] { "StringPtr", "StringValue", "Stringcount" });
    internal_static_PSProtoAttribsMarker_descriptor = descriptor.getMessageTypes().get(5);
    internal_static_PSProtoAttribsMarker_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_PSProtoAttribsMarker_descriptor, new String[] { "Marker" });
    internal_static_PSProtoAttribs_descriptor = descriptor.getMessageTypes().get(6);
    internal_static_PSProtoAttribs_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_PSProtoAttribs_descriptor, new String[] { "Count" });
    internal_static_PSProtoAttribVal_descriptor = descriptor.getMessageTypes().get(7);
    internal_static_PSProtoAttribVal_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_PSProtoAttribVal_descriptor, new String[] { "StringCharPtrKey", "AttrType", "IntValue", "BoolValue", "DoubleValue", "StringPtr", "AttribOneofValue" });
    descriptor.resolveAllFeaturesImmutable();
  }
  
  private AttribStoreWriter() {}
  
  public static final class PSProtoAttribHeader extends GeneratedMessage implements ProtoOrBuilder {
    private int bitField0_;
    
    private int marker_ = 0;
    
    private int version_ = 0;
    
    private byte memoizedIsInitialized = -1;
    
    private PSProtoAttribHeader(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    
    private PSProtoAttribHeader() {}
    
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return AttribStoreWriter.internal_static_PSProtoAttribHeader_fieldAccessorTable.ensureFieldAccessorsInitialized(PSProtoAttribHeader.class, Builder.class);
    }
    
    public boolean hasMarker() {
      return ((this.bitField0_ & 0x1) != 0);
    }
    
    public int getMarker() {
      return this.marker_;
    }
    
    public boolean hasVersion() {
      return ((this.bitField0_ & 0x2) != 0);
    }
    
    public int getVersion() {
      return this.version_;
    }
    
    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1)
        return true; 
      if (isInitialized == 0)
        return false; 
      this.memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(CodedOutputStream output) throws IOException {
      if ((this.bitField0_ & 0x1) != 0)
        output.writeUInt32(1, this.marker_); 
      if ((this.bitField0_ & 0x2) != 0)
        output.writeUInt32(2, this.version_); 
      getUnknownFields().writeTo(output);
    }
    
    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1)
        return size; 
      size = 0;
      if ((this.bitField0_ & 0x1) != 0)
        size += CodedOutputStream.computeUInt32Size(1, this.marker_); 
      if ((this.bitField0_ & 0x2) != 0)
        size += CodedOutputStream.computeUInt32Size(2, this.version_); 
      size += getUnknownFields().getSerializedSize();
      this.memoizedSize = size;
      return size;
    }
    
    public boolean equals(Object obj) {
      if (obj == this)
        return true; 
      if (!(obj instanceof PSProtoAttribHeader))
        return super.equals(obj); 
      PSProtoAttribHeader other = (PSProtoAttribHeader)obj;
      if (hasMarker() != other.hasMarker())
        return false; 
      if (hasMarker() && 
        getMarker() != other
        .getMarker())
        return false; 
      if (hasVersion() != other.hasVersion())
        return false; 
      if (hasVersion() && 
        getVersion() != other
        .getVersion())
        return false; 
      return (getUnknownFields().equals(other.getUnknownFields()));
    }
    
    public int hashCode() {
      if (this.memoizedHashCode != 0)
        return this.memoizedHashCode; 
      int hash = 779;
      hash = hash + AttribStoreWriter.internal_static_PSProtoAttribHeader_descriptor.hashCode();
      if (hasMarker()) {
        hash = 37 * hash + 1;
        hash = 53 * hash + getMarker();
      } 
      if (hasVersion()) {
        hash = 37 * hash + 2;
        hash = 53 * hash + getVersion();
      } 
      hash = 29 * hash + getUnknownFields().hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }
    
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    
    public static PSProtoAttribHeader getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    public Parser<PSProtoAttribHeader> getParserForType() {
      return PARSER;
    }
    
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements ProtoOrBuilder {
      private int bitField0_;
      
      private int marker_;
      
      private int version_;
      
      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return AttribStoreWriter.internal_static_PSProtoAttribHeader_fieldAccessorTable.ensureFieldAccessorsInitialized(AttribStoreWriter.PSProtoAttribHeader.class, Builder.class);
      }
      
      private Builder() {}
      
      private Builder(AbstractMessage.BuilderParent parent) {
        super(parent);
      }
      
      public Builder clear() {
        super.clear();
        this.bitField0_ = 0;
        this.marker_ = 0;
        this.version_ = 0;
        return this;
      }
      
      public Descriptors.Descriptor getDescriptorForType() {
        return AttribStoreWriter.internal_static_PSProtoAttribHeader_descriptor;
      }
      
      public PSProtoAttribHeader getDefaultInstanceForType() {
        return AttribStoreWriter.PSProtoAttribHeader.getDefaultInstance();
      }
      
      public PSProtoAttribHeader build() {
        AttribStoreWriter.PSProtoAttribHeader result = buildPartial();
        if (!result.isInitialized())
          throw newUninitializedMessageException(result); 
        return result;
      }
      
      public PSProtoAttribHeader buildPartial() {
        AttribStoreWriter.PSProtoAttribHeader result = new AttribStoreWriter.PSProtoAttribHeader(this);
        if (this.bitField0_ != 0)
          buildPartial0(result); 
        onBuilt();
        return result;
      }
      
      private void buildPartial0(AttribStoreWriter.PSProtoAttribHeader result) {
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 0x1) != 0) {
          result.marker_ = this.marker_;
          to_bitField0_ |= 0x1;
        } 
        if ((from_bitField0_ & 0x2) != 0) {
          result.version_ = this.version_;
          to_bitField0_ |= 0x2;
        } 
        result.bitField0_ |= to_bitField0_;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof AttribStoreWriter.PSProtoAttribHeader)
          return mergeFrom((AttribStoreWriter.PSProtoAttribHeader)other); 
        super.mergeFrom(other);
        return this;
      }
      
      public Builder mergeFrom(AttribStoreWriter.PSProtoAttribHeader other) {
        if (other == AttribStoreWriter.PSProtoAttribHeader.getDefaultInstance())
          return this; 
        if (other.hasMarker())
          setMarker(other.getMarker()); 
        if (other.hasVersion())
          setVersion(other.getVersion()); 
        mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        if (extensionRegistry == null)
          throw new NullPointerException(); 
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                continue;
              case 8:
                this.marker_ = input.readUInt32();
                this.bitField0_ |= 0x1;
                continue;
              case 16:
                this.version_ = input.readUInt32();
                this.bitField0_ |= 0x2;
                continue;
            } 
            if (!super.parseUnknownField(input, extensionRegistry, tag))
              done = true; 
          } 
        } catch (InvalidProtocolBufferException e) {
          throw e.unwrapIOException();
        } finally {
          onChanged();
        } 
        return this;
      }
      
      private Builder setMarker(int value) {
        this.marker_ = value;
        this.bitField0_ |= 0x1;
        onChanged();
        return this;
      }
      
      private Builder setVersion(int value) {
        this.version_ = value;
        this.bitField0_ |= 0x2;
        onChanged();
        return this;
      }
    }
    
    public Builder newBuilderForType() {
      return newBuilder();
    }
    
    protected Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
      return new Builder(parent);
    }
    
    public Builder toBuilder() {
      return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder())
        .mergeFrom(this);
    }
    
    public PSProtoAttribHeader getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
    
    static {
      RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "", PSProtoAttribHeader.class.getName());
    }
    
    private static final PSProtoAttribHeader DEFAULT_INSTANCE = new PSProtoAttribHeader();
    
    private static final Parser<PSProtoAttribHeader> PARSER = new AbstractParser<PSProtoAttribHeader>() {
        public AttribStoreWriter.PSProtoAttribHeader parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
          AttribStoreWriter.PSProtoAttribHeader.Builder builder = AttribStoreWriter.PSProtoAttribHeader.newBuilder();
          try {
            builder.mergeFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(builder.buildPartial());
          } catch (UninitializedMessageException e) {
            throw e
              .asInvalidProtocolBufferException()
              .setUnfinishedMessage(builder.buildPartial());
          } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e))
              .setUnfinishedMessage(builder.buildPartial());
          } 
          return builder.buildPartial();
        }
      };
  }
  
  public static final class PSProtoAttribKeys extends GeneratedMessage implements ProtoOrBuilder {
    private int bitField0_;
    
    private long count_ = 0L;
    
    private byte memoizedIsInitialized = -1;
    
    private PSProtoAttribKeys(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    
    private PSProtoAttribKeys() {}
    
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return AttribStoreWriter.internal_static_PSProtoAttribKeys_fieldAccessorTable.ensureFieldAccessorsInitialized(PSProtoAttribKeys.class, Builder.class);
    }
    
    public boolean hasCount() {
      return ((this.bitField0_ & 0x1) != 0);
    }
    
    public long getCount() {
      return this.count_;
    }
    
    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1)
        return true; 
      if (isInitialized == 0)
        return false; 
      this.memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(CodedOutputStream output) throws IOException {
      if ((this.bitField0_ & 0x1) != 0)
        output.writeUInt64(1, this.count_); 
      getUnknownFields().writeTo(output);
    }
    
    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1)
        return size; 
      size = 0;
      if ((this.bitField0_ & 0x1) != 0)
        size += CodedOutputStream.computeUInt64Size(1, this.count_); 
      size += getUnknownFields().getSerializedSize();
      this.memoizedSize = size;
      return size;
    }
    
    public boolean equals(Object obj) {
      if (obj == this)
        return true; 
      if (!(obj instanceof PSProtoAttribKeys))
        return super.equals(obj); 
      PSProtoAttribKeys other = (PSProtoAttribKeys)obj;
      if (hasCount() != other.hasCount())
        return false; 
      if (hasCount() && 
        getCount() != other
        .getCount())
        return false; 
      return getUnknownFields().equals(other.getUnknownFields());
    }
    
    public int hashCode() {
      if (this.memoizedHashCode != 0)
        return this.memoizedHashCode; 
      int hash = 779;
      hash = hash + AttribStoreWriter.internal_static_PSProtoAttribKeys_descriptor.hashCode();
      if (hasCount()) {
        hash = 37 * hash + 1;
        hash = 53 * hash + Internal.hashLong(getCount());
      } 
      hash = 29 * hash + getUnknownFields().hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }
    
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements ProtoOrBuilder {
      private int bitField0_;
      
      private long count_;
      
      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return AttribStoreWriter.internal_static_PSProtoAttribKeys_fieldAccessorTable.ensureFieldAccessorsInitialized(AttribStoreWriter.PSProtoAttribKeys.class, Builder.class);
      }
      
      private Builder() {}
      
      private Builder(AbstractMessage.BuilderParent parent) {
        super(parent);
      }
      
      public Builder clear() {
        super.clear();
        this.bitField0_ = 0;
        this.count_ = 0L;
        return this;
      }
      
      public Descriptors.Descriptor getDescriptorForType() {
        return AttribStoreWriter.internal_static_PSProtoAttribKeys_descriptor;
      }
      
      public PSProtoAttribKeys getDefaultInstanceForType() {
        return AttribStoreWriter.PSProtoAttribKeys.getDefaultInstance();
      }
      
      public PSProtoAttribKeys build() {
        AttribStoreWriter.PSProtoAttribKeys result = buildPartial();
        if (!result.isInitialized())
          throw newUninitializedMessageException(result); 
        return result;
      }
      
      public PSProtoAttribKeys buildPartial() {
        AttribStoreWriter.PSProtoAttribKeys result = new AttribStoreWriter.PSProtoAttribKeys(this);
        if (this.bitField0_ != 0)
          buildPartial0(result); 
        onBuilt();
        return result;
      }
      
      private void buildPartial0(AttribStoreWriter.PSProtoAttribKeys result) {
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 0x1) != 0) {
          result.count_ = this.count_;
          to_bitField0_ |= 0x1;
        } 
        result.bitField0_ |= to_bitField0_;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof AttribStoreWriter.PSProtoAttribKeys)
          return mergeFrom((AttribStoreWriter.PSProtoAttribKeys)other); 
        super.mergeFrom(other);
        return this;
      }
      
      public Builder mergeFrom(AttribStoreWriter.PSProtoAttribKeys other) {
        if (other == AttribStoreWriter.PSProtoAttribKeys.getDefaultInstance())
          return this; 
        if (other.hasCount())
          setCount(other.getCount()); 
        mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        if (extensionRegistry == null)
          throw new NullPointerException(); 
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                continue;
              case 8:
                this.count_ = input.readUInt64();
                this.bitField0_ |= 0x1;
                continue;
            } 
            if (!super.parseUnknownField(input, extensionRegistry, tag))
              done = true; 
          } 
        } catch (InvalidProtocolBufferException e) {
          throw e.unwrapIOException();
        } finally {
          onChanged();
        } 
        return this;
      }
      
      private Builder setCount(long value) {
        this.count_ = value;
        this.bitField0_ |= 0x1;
        onChanged();
        return this;
      }
    }
    
    public Builder newBuilderForType() {
      return newBuilder();
    }
    
    protected Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
      return new Builder(parent);
    }
    
    public Builder toBuilder() {
      return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder())
        .mergeFrom(this);
    }
    
    public static PSProtoAttribKeys getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    public Parser<PSProtoAttribKeys> getParserForType() {
      return PARSER;
    }
    
    public PSProtoAttribKeys getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
    
    static {
      RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "", PSProtoAttribKeys.class.getName());
    }
    
    private static final PSProtoAttribKeys DEFAULT_INSTANCE = new PSProtoAttribKeys();
    
    private static final Parser<PSProtoAttribKeys> PARSER = new AbstractParser<PSProtoAttribKeys>() {
        public AttribStoreWriter.PSProtoAttribKeys parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
          AttribStoreWriter.PSProtoAttribKeys.Builder builder = AttribStoreWriter.PSProtoAttribKeys.newBuilder();
          try {
            builder.mergeFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(builder.buildPartial());
          } catch (UninitializedMessageException e) {
            throw e
              .asInvalidProtocolBufferException()
              .setUnfinishedMessage(builder.buildPartial());
          } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e))
              .setUnfinishedMessage(builder.buildPartial());
          } 
          return builder.buildPartial();
        }
      };
  }
  
  public static final class PSProtoAttribAKey extends GeneratedMessage implements ProtoOrBuilder {
    private int bitField0_;
    
    private long charPtr_ = 0L;
    
    private ByteString key_ = ByteString.EMPTY;
    
    private byte memoizedIsInitialized = -1;
    
    private PSProtoAttribAKey(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    
    private PSProtoAttribAKey() {
      this.key_ = ByteString.EMPTY;
    }
    
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return AttribStoreWriter.internal_static_PSProtoAttribAKey_fieldAccessorTable.ensureFieldAccessorsInitialized(PSProtoAttribAKey.class, Builder.class);
    }
    
    public boolean hasCharPtr() {
      return ((this.bitField0_ & 0x1) != 0);
    }
    
    public long getCharPtr() {
      return this.charPtr_;
    }
    
    public boolean hasKey() {
      return ((this.bitField0_ & 0x2) != 0);
    }
    
    public ByteString getKey() {
      return this.key_;
    }
    
    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1)
        return true; 
      if (isInitialized == 0)
        return false; 
      this.memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(CodedOutputStream output) throws IOException {
      if ((this.bitField0_ & 0x1) != 0)
        output.writeUInt64(1, this.charPtr_); 
      if ((this.bitField0_ & 0x2) != 0)
        output.writeBytes(2, this.key_); 
      getUnknownFields().writeTo(output);
    }
    
    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1)
        return size; 
      size = 0;
      if ((this.bitField0_ & 0x1) != 0)
        size += CodedOutputStream.computeUInt64Size(1, this.charPtr_); 
      if ((this.bitField0_ & 0x2) != 0)
        size += CodedOutputStream.computeBytesSize(2, this.key_); 
      size += getUnknownFields().getSerializedSize();
      this.memoizedSize = size;
      return size;
    }
    
    public boolean equals(Object obj) {
      if (obj == this)
        return true; 
      if (!(obj instanceof PSProtoAttribAKey))
        return super.equals(obj); 
      PSProtoAttribAKey other = (PSProtoAttribAKey)obj;
      if (hasCharPtr() != other.hasCharPtr())
        return false; 
      if (hasCharPtr() && 
        getCharPtr() != other
        .getCharPtr())
        return false; 
      if (hasKey() != other.hasKey())
        return false; 
      if (hasKey() && 
        
        !getKey().equals(other.getKey()))
        return false; 
      return (getUnknownFields().equals(other.getUnknownFields()));
    }
    
    public int hashCode() {
      if (this.memoizedHashCode != 0)
        return this.memoizedHashCode; 
      int hash = 779;
      hash = hash + AttribStoreWriter.internal_static_PSProtoAttribAKey_descriptor.hashCode();
      if (hasCharPtr()) {
        hash = 37 * hash + 1;
        hash = 53 * hash + Internal.hashLong(getCharPtr());
      } 
      if (hasKey()) {
        hash = 37 * hash + 2;
        hash = 53 * hash + getKey().hashCode();
      } 
      hash = 29 * hash + getUnknownFields().hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }
    
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements ProtoOrBuilder {
      private int bitField0_;
      
      private long charPtr_;
      
      private ByteString key_;
      
      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return AttribStoreWriter.internal_static_PSProtoAttribAKey_fieldAccessorTable.ensureFieldAccessorsInitialized(AttribStoreWriter.PSProtoAttribAKey.class, Builder.class);
      }
      
      private Builder() {
        this.key_ = ByteString.EMPTY;
      }
      
      private Builder(AbstractMessage.BuilderParent parent) {
        super(parent);
        this.key_ = ByteString.EMPTY;
      }
      
      public Builder clear() {
        super.clear();
        this.bitField0_ = 0;
        this.charPtr_ = 0L;
        this.key_ = ByteString.EMPTY;
        return this;
      }
      
      public Descriptors.Descriptor getDescriptorForType() {
        return AttribStoreWriter.internal_static_PSProtoAttribAKey_descriptor;
      }
      
      public PSProtoAttribAKey getDefaultInstanceForType() {
        return AttribStoreWriter.PSProtoAttribAKey.getDefaultInstance();
      }
      
      public PSProtoAttribAKey build() {
        AttribStoreWriter.PSProtoAttribAKey result = buildPartial();
        if (!result.isInitialized())
          throw newUninitializedMessageException(result); 
        return result;
      }
      
      public PSProtoAttribAKey buildPartial() {
        AttribStoreWriter.PSProtoAttribAKey result = new AttribStoreWriter.PSProtoAttribAKey(this);
        if (this.bitField0_ != 0)
          buildPartial0(result); 
        onBuilt();
        return result;
      }
      
      private void buildPartial0(AttribStoreWriter.PSProtoAttribAKey result) {
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 0x1) != 0) {
          result.charPtr_ = this.charPtr_;
          to_bitField0_ |= 0x1;
        } 
        if ((from_bitField0_ & 0x2) != 0) {
          result.key_ = this.key_;
          to_bitField0_ |= 0x2;
        } 
        result.bitField0_ |= to_bitField0_;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof AttribStoreWriter.PSProtoAttribAKey)
          return mergeFrom((AttribStoreWriter.PSProtoAttribAKey)other); 
        super.mergeFrom(other);
        return this;
      }
      
      public Builder mergeFrom(AttribStoreWriter.PSProtoAttribAKey other) {
        if (other == AttribStoreWriter.PSProtoAttribAKey.getDefaultInstance())
          return this; 
        if (other.hasCharPtr())
          setCharPtr(other.getCharPtr()); 
        if (other.hasKey())
          setKey(other.getKey()); 
        mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        if (extensionRegistry == null)
          throw new NullPointerException(); 
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                continue;
              case 8:
                this.charPtr_ = input.readUInt64();
                this.bitField0_ |= 0x1;
                continue;
              case 18:
                this.key_ = input.readBytes();
                this.bitField0_ |= 0x2;
                continue;
            } 
            if (!super.parseUnknownField(input, extensionRegistry, tag))
              done = true; 
          } 
        } catch (InvalidProtocolBufferException e) {
          throw e.unwrapIOException();
        } finally {
          onChanged();
        } 
        return this;
      }
      
      private Builder setCharPtr(long value) {
        this.charPtr_ = value;
        this.bitField0_ |= 0x1;
        onChanged();
        return this;
      }
      
      private Builder setKey(ByteString value) {
        if (value == null)
          throw new NullPointerException(); 
        this.key_ = value;
        this.bitField0_ |= 0x2;
        onChanged();
        return this;
      }
    }
    
    public Builder newBuilderForType() {
      return newBuilder();
    }
    
    protected Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
      return new Builder(parent);
    }
    
    public Builder toBuilder() {
      return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder())
        .mergeFrom(this);
    }
    
    public static PSProtoAttribAKey getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    public Parser<PSProtoAttribAKey> getParserForType() {
      return PARSER;
    }
    
    public PSProtoAttribAKey getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
    
    static {
      RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "", PSProtoAttribAKey.class.getName());
    }
    
    private static final PSProtoAttribAKey DEFAULT_INSTANCE = new PSProtoAttribAKey();
    
    private static final Parser<PSProtoAttribAKey> PARSER = new AbstractParser<PSProtoAttribAKey>() {
        public AttribStoreWriter.PSProtoAttribAKey parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
          AttribStoreWriter.PSProtoAttribAKey.Builder builder = AttribStoreWriter.PSProtoAttribAKey.newBuilder();
          try {
            builder.mergeFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(builder.buildPartial());
          } catch (UninitializedMessageException e) {
            throw e
              .asInvalidProtocolBufferException()
              .setUnfinishedMessage(builder.buildPartial());
          } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e))
              .setUnfinishedMessage(builder.buildPartial());
          } 
          return builder.buildPartial();
        }
      };
  }
  
  public static final class PSProtoAttribStringVals extends GeneratedMessage implements ProtoOrBuilder {
    private int bitField0_;
    
    private long count_ = 0L;
    
    private byte memoizedIsInitialized = -1;
    
    private PSProtoAttribStringVals(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    
    private PSProtoAttribStringVals() {}
    
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return AttribStoreWriter.internal_static_PSProtoAttribStringVals_fieldAccessorTable.ensureFieldAccessorsInitialized(PSProtoAttribStringVals.class, Builder.class);
    }
    
    public boolean hasCount() {
      return ((this.bitField0_ & 0x1) != 0);
    }
    
    public long getCount() {
      return this.count_;
    }
    
    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1)
        return true; 
      if (isInitialized == 0)
        return false; 
      this.memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(CodedOutputStream output) throws IOException {
      if ((this.bitField0_ & 0x1) != 0)
        output.writeUInt64(1, this.count_); 
      getUnknownFields().writeTo(output);
    }
    
    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1)
        return size; 
      size = 0;
      if ((this.bitField0_ & 0x1) != 0)
        size += CodedOutputStream.computeUInt64Size(1, this.count_); 
      size += getUnknownFields().getSerializedSize();
      this.memoizedSize = size;
      return size;
    }
    
    public boolean equals(Object obj) {
      if (obj == this)
        return true; 
      if (!(obj instanceof PSProtoAttribStringVals))
        return super.equals(obj); 
      PSProtoAttribStringVals other = (PSProtoAttribStringVals)obj;
      if (hasCount() != other.hasCount())
        return false; 
      if (hasCount() && 
        getCount() != other
        .getCount())
        return false; 
      return getUnknownFields().equals(other.getUnknownFields());
    }
    
    public int hashCode() {
      if (this.memoizedHashCode != 0)
        return this.memoizedHashCode; 
      int hash = 779;
      hash = hash + AttribStoreWriter.internal_static_PSProtoAttribStringVals_descriptor.hashCode();
      if (hasCount()) {
        hash = 37 * hash + 1;
        hash = 53 * hash + Internal.hashLong(getCount());
      } 
      hash = 29 * hash + getUnknownFields().hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }
    
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements ProtoOrBuilder {
      private int bitField0_;
      
      private long count_;
      
      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return AttribStoreWriter.internal_static_PSProtoAttribStringVals_fieldAccessorTable.ensureFieldAccessorsInitialized(AttribStoreWriter.PSProtoAttribStringVals.class, Builder.class);
      }
      
      private Builder() {}
      
      private Builder(AbstractMessage.BuilderParent parent) {
        super(parent);
      }
      
      public Builder clear() {
        super.clear();
        this.bitField0_ = 0;
        this.count_ = 0L;
        return this;
      }
      
      public Descriptors.Descriptor getDescriptorForType() {
        return AttribStoreWriter.internal_static_PSProtoAttribStringVals_descriptor;
      }
      
      public PSProtoAttribStringVals getDefaultInstanceForType() {
        return AttribStoreWriter.PSProtoAttribStringVals.getDefaultInstance();
      }
      
      public PSProtoAttribStringVals build() {
        AttribStoreWriter.PSProtoAttribStringVals result = buildPartial();
        if (!result.isInitialized())
          throw newUninitializedMessageException(result); 
        return result;
      }
      
      public PSProtoAttribStringVals buildPartial() {
        AttribStoreWriter.PSProtoAttribStringVals result = new AttribStoreWriter.PSProtoAttribStringVals(this);
        if (this.bitField0_ != 0)
          buildPartial0(result); 
        onBuilt();
        return result;
      }
      
      private void buildPartial0(AttribStoreWriter.PSProtoAttribStringVals result) {
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 0x1) != 0) {
          result.count_ = this.count_;
          to_bitField0_ |= 0x1;
        } 
        result.bitField0_ |= to_bitField0_;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof AttribStoreWriter.PSProtoAttribStringVals)
          return mergeFrom((AttribStoreWriter.PSProtoAttribStringVals)other); 
        super.mergeFrom(other);
        return this;
      }
      
      public Builder mergeFrom(AttribStoreWriter.PSProtoAttribStringVals other) {
        if (other == AttribStoreWriter.PSProtoAttribStringVals.getDefaultInstance())
          return this; 
        if (other.hasCount())
          setCount(other.getCount()); 
        mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        if (extensionRegistry == null)
          throw new NullPointerException(); 
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                continue;
              case 8:
                this.count_ = input.readUInt64();
                this.bitField0_ |= 0x1;
                continue;
            } 
            if (!super.parseUnknownField(input, extensionRegistry, tag))
              done = true; 
          } 
        } catch (InvalidProtocolBufferException e) {
          throw e.unwrapIOException();
        } finally {
          onChanged();
        } 
        return this;
      }
      
      private Builder setCount(long value) {
        this.count_ = value;
        this.bitField0_ |= 0x1;
        onChanged();
        return this;
      }
    }
    
    public Builder newBuilderForType() {
      return newBuilder();
    }
    
    protected Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
      return new Builder(parent);
    }
    
    public Builder toBuilder() {
      return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder())
        .mergeFrom(this);
    }
    
    public static PSProtoAttribStringVals getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    public Parser<PSProtoAttribStringVals> getParserForType() {
      return PARSER;
    }
    
    public PSProtoAttribStringVals getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
    
    static {
      RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "", PSProtoAttribStringVals.class.getName());
    }
    
    private static final PSProtoAttribStringVals DEFAULT_INSTANCE = new PSProtoAttribStringVals();
    
    private static final Parser<PSProtoAttribStringVals> PARSER = new AbstractParser<PSProtoAttribStringVals>() {
        public AttribStoreWriter.PSProtoAttribStringVals parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
          AttribStoreWriter.PSProtoAttribStringVals.Builder builder = AttribStoreWriter.PSProtoAttribStringVals.newBuilder();
          try {
            builder.mergeFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(builder.buildPartial());
          } catch (UninitializedMessageException e) {
            throw e
              .asInvalidProtocolBufferException()
              .setUnfinishedMessage(builder.buildPartial());
          } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e))
              .setUnfinishedMessage(builder.buildPartial());
          } 
          return builder.buildPartial();
        }
      };
  }
  
  public static final class PSProtoAttribAStringVal extends GeneratedMessage implements ProtoOrBuilder {
    private int bitField0_;
    
    private long stringPtr_ = 0L;
    
    private ByteString stringValue_ = ByteString.EMPTY;
    
    private int stringcount_ = 0;
    
    private byte memoizedIsInitialized = -1;
    
    private PSProtoAttribAStringVal(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    
    private PSProtoAttribAStringVal() {
      this.stringValue_ = ByteString.EMPTY;
    }
    
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return AttribStoreWriter.internal_static_PSProtoAttribAStringVal_fieldAccessorTable.ensureFieldAccessorsInitialized(PSProtoAttribAStringVal.class, Builder.class);
    }
    
    public boolean hasStringPtr() {
      return ((this.bitField0_ & 0x1) != 0);
    }
    
    public long getStringPtr() {
      return this.stringPtr_;
    }
    
    public boolean hasStringValue() {
      return ((this.bitField0_ & 0x2) != 0);
    }
    
    public ByteString getStringValue() {
      return this.stringValue_;
    }
    
    public boolean hasStringcount() {
      return ((this.bitField0_ & 0x4) != 0);
    }
    
    public int getStringcount() {
      return this.stringcount_;
    }
    
    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1)
        return true; 
      if (isInitialized == 0)
        return false; 
      this.memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(CodedOutputStream output) throws IOException {
      if ((this.bitField0_ & 0x1) != 0)
        output.writeUInt64(1, this.stringPtr_); 
      if ((this.bitField0_ & 0x2) != 0)
        output.writeBytes(2, this.stringValue_); 
      if ((this.bitField0_ & 0x4) != 0)
        output.writeUInt32(3, this.stringcount_); 
      getUnknownFields().writeTo(output);
    }
    
    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1)
        return size; 
      size = 0;
      if ((this.bitField0_ & 0x1) != 0)
        size += CodedOutputStream.computeUInt64Size(1, this.stringPtr_); 
      if ((this.bitField0_ & 0x2) != 0)
        size += CodedOutputStream.computeBytesSize(2, this.stringValue_); 
      if ((this.bitField0_ & 0x4) != 0)
        size += CodedOutputStream.computeUInt32Size(3, this.stringcount_); 
      size += getUnknownFields().getSerializedSize();
      this.memoizedSize = size;
      return size;
    }
    
    public boolean equals(Object obj) {
      if (obj == this)
        return true; 
      if (!(obj instanceof PSProtoAttribAStringVal))
        return super.equals(obj); 
      PSProtoAttribAStringVal other = (PSProtoAttribAStringVal)obj;
      if (hasStringPtr() != other.hasStringPtr())
        return false; 
      if (hasStringPtr() && 
        getStringPtr() != other
        .getStringPtr())
        return false; 
      if (hasStringValue() != other.hasStringValue())
        return false; 
      if (hasStringValue() && 
        
        !getStringValue().equals(other.getStringValue()))
        return false; 
      if (hasStringcount() != other.hasStringcount())
        return false; 
      if (hasStringcount() && 
        getStringcount() != other
        .getStringcount())
        return false; 
      return getUnknownFields().equals(other.getUnknownFields());
    }
    
    public int hashCode() {
      if (this.memoizedHashCode != 0)
        return this.memoizedHashCode; 
      int hash = 779;
      hash = hash + AttribStoreWriter.internal_static_PSProtoAttribAStringVal_descriptor.hashCode();
      if (hasStringPtr()) {
        hash = 37 * hash + 1;
        hash = 53 * hash + Internal.hashLong(getStringPtr());
      } 
      if (hasStringValue()) {
        hash = 37 * hash + 2;
        hash = 53 * hash + getStringValue().hashCode();
      } 
      if (hasStringcount()) {
        hash = 37 * hash + 3;
        hash = 53 * hash + getStringcount();
      } 
      hash = 29 * hash + getUnknownFields().hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }
    
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements ProtoOrBuilder {
      private int bitField0_;
      
      private long stringPtr_;
      
      private ByteString stringValue_;
      
      private int stringcount_;
      
      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return AttribStoreWriter.internal_static_PSProtoAttribAStringVal_fieldAccessorTable.ensureFieldAccessorsInitialized(AttribStoreWriter.PSProtoAttribAStringVal.class, Builder.class);
      }
      
      private Builder() {
        this.stringValue_ = ByteString.EMPTY;
      }
      
      private Builder(AbstractMessage.BuilderParent parent) {
        super(parent);
        this.stringValue_ = ByteString.EMPTY;
      }
      
      public Builder clear() {
        super.clear();
        this.bitField0_ = 0;
        this.stringPtr_ = 0L;
        this.stringValue_ = ByteString.EMPTY;
        this.stringcount_ = 0;
        return this;
      }
      
      public Descriptors.Descriptor getDescriptorForType() {
        return AttribStoreWriter.internal_static_PSProtoAttribAStringVal_descriptor;
      }
      
      public PSProtoAttribAStringVal getDefaultInstanceForType() {
        return AttribStoreWriter.PSProtoAttribAStringVal.getDefaultInstance();
      }
      
      public PSProtoAttribAStringVal build() {
        AttribStoreWriter.PSProtoAttribAStringVal result = buildPartial();
        if (!result.isInitialized())
          throw newUninitializedMessageException(result); 
        return result;
      }
      
      public PSProtoAttribAStringVal buildPartial() {
        AttribStoreWriter.PSProtoAttribAStringVal result = new AttribStoreWriter.PSProtoAttribAStringVal(this);
        if (this.bitField0_ != 0)
          buildPartial0(result); 
        onBuilt();
        return result;
      }
      
      private void buildPartial0(AttribStoreWriter.PSProtoAttribAStringVal result) {
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 0x1) != 0) {
          result.stringPtr_ = this.stringPtr_;
          to_bitField0_ |= 0x1;
        } 
        if ((from_bitField0_ & 0x2) != 0) {
          result.stringValue_ = this.stringValue_;
          to_bitField0_ |= 0x2;
        } 
        if ((from_bitField0_ & 0x4) != 0) {
          result.stringcount_ = this.stringcount_;
          to_bitField0_ |= 0x4;
        } 
        result.bitField0_ |= to_bitField0_;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof AttribStoreWriter.PSProtoAttribAStringVal)
          return mergeFrom((AttribStoreWriter.PSProtoAttribAStringVal)other); 
        super.mergeFrom(other);
        return this;
      }
      
      public Builder mergeFrom(AttribStoreWriter.PSProtoAttribAStringVal other) {
        if (other == AttribStoreWriter.PSProtoAttribAStringVal.getDefaultInstance())
          return this; 
        if (other.hasStringPtr())
          setStringPtr(other.getStringPtr()); 
        if (other.hasStringValue())
          setStringValue(other.getStringValue()); 
        if (other.hasStringcount())
          setStringcount(other.getStringcount()); 
        mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        if (extensionRegistry == null)
          throw new NullPointerException(); 
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                continue;
              case 8:
                this.stringPtr_ = input.readUInt64();
                this.bitField0_ |= 0x1;
                continue;
              case 18:
                this.stringValue_ = input.readBytes();
                this.bitField0_ |= 0x2;
                continue;
              case 24:
                this.stringcount_ = input.readUInt32();
                this.bitField0_ |= 0x4;
                continue;
            } 
            if (!super.parseUnknownField(input, extensionRegistry, tag))
              done = true; 
          } 
        } catch (InvalidProtocolBufferException e) {
          throw e.unwrapIOException();
        } finally {
          onChanged();
        } 
        return this;
      }
      
      private Builder setStringPtr(long value) {
        this.stringPtr_ = value;
        this.bitField0_ |= 0x1;
        onChanged();
        return this;
      }
      
      private Builder setStringValue(ByteString value) {
        if (value == null)
          throw new NullPointerException(); 
        this.stringValue_ = value;
        this.bitField0_ |= 0x2;
        onChanged();
        return this;
      }
      
      private Builder setStringcount(int value) {
        this.stringcount_ = value;
        this.bitField0_ |= 0x4;
        onChanged();
        return this;
      }
    }
    
    public Builder newBuilderForType() {
      return newBuilder();
    }
    
    protected Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
      return new Builder(parent);
    }
    
    public Builder toBuilder() {
      return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder())
        .mergeFrom(this);
    }
    
    public static PSProtoAttribAStringVal getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    public Parser<PSProtoAttribAStringVal> getParserForType() {
      return PARSER;
    }
    
    public PSProtoAttribAStringVal getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
    
    static {
      RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "", PSProtoAttribAStringVal.class.getName());
    }
    
    private static final PSProtoAttribAStringVal DEFAULT_INSTANCE = new PSProtoAttribAStringVal();
    
    private static final Parser<PSProtoAttribAStringVal> PARSER = new AbstractParser<PSProtoAttribAStringVal>() {
        public AttribStoreWriter.PSProtoAttribAStringVal parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
          AttribStoreWriter.PSProtoAttribAStringVal.Builder builder = AttribStoreWriter.PSProtoAttribAStringVal.newBuilder();
          try {
            builder.mergeFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(builder.buildPartial());
          } catch (UninitializedMessageException e) {
            throw e
              .asInvalidProtocolBufferException()
              .setUnfinishedMessage(builder.buildPartial());
          } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e))
              .setUnfinishedMessage(builder.buildPartial());
          } 
          return builder.buildPartial();
        }
      };
  }
  
  public static final class PSProtoAttribsMarker extends GeneratedMessage implements ProtoOrBuilder {
    private int bitField0_;
    
    private int marker_ = 0;
    
    private byte memoizedIsInitialized = -1;
    
    private PSProtoAttribsMarker(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    
    private PSProtoAttribsMarker() {}
    
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return AttribStoreWriter.internal_static_PSProtoAttribsMarker_fieldAccessorTable.ensureFieldAccessorsInitialized(PSProtoAttribsMarker.class, Builder.class);
    }
    
    public boolean hasMarker() {
      return ((this.bitField0_ & 0x1) != 0);
    }
    
    public int getMarker() {
      return this.marker_;
    }
    
    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1)
        return true; 
      if (isInitialized == 0)
        return false; 
      this.memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(CodedOutputStream output) throws IOException {
      if ((this.bitField0_ & 0x1) != 0)
        output.writeUInt32(1, this.marker_); 
      getUnknownFields().writeTo(output);
    }
    
    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1)
        return size; 
      size = 0;
      if ((this.bitField0_ & 0x1) != 0)
        size += CodedOutputStream.computeUInt32Size(1, this.marker_); 
      size += getUnknownFields().getSerializedSize();
      this.memoizedSize = size;
      return size;
    }
    
    public boolean equals(Object obj) {
      if (obj == this)
        return true; 
      if (!(obj instanceof PSProtoAttribsMarker))
        return super.equals(obj); 
      PSProtoAttribsMarker other = (PSProtoAttribsMarker)obj;
      if (hasMarker() != other.hasMarker())
        return false; 
      if (hasMarker() && 
        getMarker() != other
        .getMarker())
        return false; 
      return getUnknownFields().equals(other.getUnknownFields());
    }
    
    public int hashCode() {
      if (this.memoizedHashCode != 0)
        return this.memoizedHashCode; 
      int hash = 779;
      hash = hash + AttribStoreWriter.internal_static_PSProtoAttribsMarker_descriptor.hashCode();
      if (hasMarker()) {
        hash = 37 * hash + 1;
        hash = 53 * hash + getMarker();
      } 
      hash = 29 * hash + getUnknownFields().hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }
    
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements ProtoOrBuilder {
      private int bitField0_;
      
      private int marker_;
      
      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return AttribStoreWriter.internal_static_PSProtoAttribsMarker_fieldAccessorTable.ensureFieldAccessorsInitialized(AttribStoreWriter.PSProtoAttribsMarker.class, Builder.class);
      }
      
      private Builder() {}
      
      private Builder(AbstractMessage.BuilderParent parent) {
        super(parent);
      }
      
      public Builder clear() {
        super.clear();
        this.bitField0_ = 0;
        this.marker_ = 0;
        return this;
      }
      
      public Descriptors.Descriptor getDescriptorForType() {
        return AttribStoreWriter.internal_static_PSProtoAttribsMarker_descriptor;
      }
      
      public PSProtoAttribsMarker getDefaultInstanceForType() {
        return AttribStoreWriter.PSProtoAttribsMarker.getDefaultInstance();
      }
      
      public PSProtoAttribsMarker build() {
        AttribStoreWriter.PSProtoAttribsMarker result = buildPartial();
        if (!result.isInitialized())
          throw newUninitializedMessageException(result); 
        return result;
      }
      
      public PSProtoAttribsMarker buildPartial() {
        AttribStoreWriter.PSProtoAttribsMarker result = new AttribStoreWriter.PSProtoAttribsMarker(this);
        if (this.bitField0_ != 0)
          buildPartial0(result); 
        onBuilt();
        return result;
      }
      
      private void buildPartial0(AttribStoreWriter.PSProtoAttribsMarker result) {
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 0x1) != 0) {
          result.marker_ = this.marker_;
          to_bitField0_ |= 0x1;
        } 
        result.bitField0_ |= to_bitField0_;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof AttribStoreWriter.PSProtoAttribsMarker)
          return mergeFrom((AttribStoreWriter.PSProtoAttribsMarker)other); 
        super.mergeFrom(other);
        return this;
      }
      
      public Builder mergeFrom(AttribStoreWriter.PSProtoAttribsMarker other) {
        if (other == AttribStoreWriter.PSProtoAttribsMarker.getDefaultInstance())
          return this; 
        if (other.hasMarker())
          setMarker(other.getMarker()); 
        mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        if (extensionRegistry == null)
          throw new NullPointerException(); 
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                continue;
              case 8:
                this.marker_ = input.readUInt32();
                this.bitField0_ |= 0x1;
                continue;
            } 
            if (!super.parseUnknownField(input, extensionRegistry, tag))
              done = true; 
          } 
        } catch (InvalidProtocolBufferException e) {
          throw e.unwrapIOException();
        } finally {
          onChanged();
        } 
        return this;
      }
      
      private Builder setMarker(int value) {
        this.marker_ = value;
        this.bitField0_ |= 0x1;
        onChanged();
        return this;
      }
    }
    
    public Builder newBuilderForType() {
      return newBuilder();
    }
    
    protected Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
      return new Builder(parent);
    }
    
    public Builder toBuilder() {
      return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder())
        .mergeFrom(this);
    }
    
    public static PSProtoAttribsMarker getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    public Parser<PSProtoAttribsMarker> getParserForType() {
      return PARSER;
    }
    
    public PSProtoAttribsMarker getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
    
    static {
      RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "", PSProtoAttribsMarker.class.getName());
    }
    
    private static final PSProtoAttribsMarker DEFAULT_INSTANCE = new PSProtoAttribsMarker();
    
    private static final Parser<PSProtoAttribsMarker> PARSER = new AbstractParser<PSProtoAttribsMarker>() {
        public AttribStoreWriter.PSProtoAttribsMarker parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
          AttribStoreWriter.PSProtoAttribsMarker.Builder builder = AttribStoreWriter.PSProtoAttribsMarker.newBuilder();
          try {
            builder.mergeFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(builder.buildPartial());
          } catch (UninitializedMessageException e) {
            throw e
              .asInvalidProtocolBufferException()
              .setUnfinishedMessage(builder.buildPartial());
          } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e))
              .setUnfinishedMessage(builder.buildPartial());
          } 
          return builder.buildPartial();
        }
      };
  }
  
  public static final class PSProtoAttribs extends GeneratedMessage implements ProtoOrBuilder {
    private int bitField0_;
    
    private long count_ = 0L;
    
    private byte memoizedIsInitialized = -1;
    
    private PSProtoAttribs(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    
    private PSProtoAttribs() {}
    
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return AttribStoreWriter.internal_static_PSProtoAttribs_fieldAccessorTable.ensureFieldAccessorsInitialized(PSProtoAttribs.class, Builder.class);
    }
    
    public boolean hasCount() {
      return ((this.bitField0_ & 0x1) != 0);
    }
    
    public long getCount() {
      return this.count_;
    }
    
    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1)
        return true; 
      if (isInitialized == 0)
        return false; 
      this.memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(CodedOutputStream output) throws IOException {
      if ((this.bitField0_ & 0x1) != 0)
        output.writeUInt64(1, this.count_); 
      getUnknownFields().writeTo(output);
    }
    
    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1)
        return size; 
      size = 0;
      if ((this.bitField0_ & 0x1) != 0)
        size += CodedOutputStream.computeUInt64Size(1, this.count_); 
      size += getUnknownFields().getSerializedSize();
      this.memoizedSize = size;
      return size;
    }
    
    public boolean equals(Object obj) {
      if (obj == this)
        return true; 
      if (!(obj instanceof PSProtoAttribs))
        return super.equals(obj); 
      PSProtoAttribs other = (PSProtoAttribs)obj;
      if (hasCount() != other.hasCount())
        return false; 
      if (hasCount() && 
        getCount() != other
        .getCount())
        return false; 
      return getUnknownFields().equals(other.getUnknownFields());
    }
    
    public int hashCode() {
      if (this.memoizedHashCode != 0)
        return this.memoizedHashCode; 
      int hash = 779;
      hash = hash + AttribStoreWriter.internal_static_PSProtoAttribs_descriptor.hashCode();
      if (hasCount()) {
        hash = 37 * hash + 1;
        hash = 53 * hash + Internal.hashLong(getCount());
      } 
      hash = 29 * hash + getUnknownFields().hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }
    
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements ProtoOrBuilder {
      private int bitField0_;
      
      private long count_;
      
      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return AttribStoreWriter.internal_static_PSProtoAttribs_fieldAccessorTable.ensureFieldAccessorsInitialized(AttribStoreWriter.PSProtoAttribs.class, Builder.class);
      }
      
      private Builder() {}
      
      private Builder(AbstractMessage.BuilderParent parent) {
        super(parent);
      }
      
      public Builder clear() {
        super.clear();
        this.bitField0_ = 0;
        this.count_ = 0L;
        return this;
      }
      
      public Descriptors.Descriptor getDescriptorForType() {
        return AttribStoreWriter.internal_static_PSProtoAttribs_descriptor;
      }
      
      public PSProtoAttribs getDefaultInstanceForType() {
        return AttribStoreWriter.PSProtoAttribs.getDefaultInstance();
      }
      
      public PSProtoAttribs build() {
        AttribStoreWriter.PSProtoAttribs result = buildPartial();
        if (!result.isInitialized())
          throw newUninitializedMessageException(result); 
        return result;
      }
      
      public PSProtoAttribs buildPartial() {
        AttribStoreWriter.PSProtoAttribs result = new AttribStoreWriter.PSProtoAttribs(this);
        if (this.bitField0_ != 0)
          buildPartial0(result); 
        onBuilt();
        return result;
      }
      
      private void buildPartial0(AttribStoreWriter.PSProtoAttribs result) {
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 0x1) != 0) {
          result.count_ = this.count_;
          to_bitField0_ |= 0x1;
        } 
        result.bitField0_ |= to_bitField0_;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof AttribStoreWriter.PSProtoAttribs)
          return mergeFrom((AttribStoreWriter.PSProtoAttribs)other); 
        super.mergeFrom(other);
        return this;
      }
      
      public Builder mergeFrom(AttribStoreWriter.PSProtoAttribs other) {
        if (other == AttribStoreWriter.PSProtoAttribs.getDefaultInstance())
          return this; 
        if (other.hasCount())
          setCount(other.getCount()); 
        mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        if (extensionRegistry == null)
          throw new NullPointerException(); 
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                continue;
              case 8:
                this.count_ = input.readUInt64();
                this.bitField0_ |= 0x1;
                continue;
            } 
            if (!super.parseUnknownField(input, extensionRegistry, tag))
              done = true; 
          } 
        } catch (InvalidProtocolBufferException e) {
          throw e.unwrapIOException();
        } finally {
          onChanged();
        } 
        return this;
      }
      
      private Builder setCount(long value) {
        this.count_ = value;
        this.bitField0_ |= 0x1;
        onChanged();
        return this;
      }
    }
    
    public Builder newBuilderForType() {
      return newBuilder();
    }
    
    protected Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
      return new Builder(parent);
    }
    
    public Builder toBuilder() {
      return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder())
        .mergeFrom(this);
    }
    
    public static PSProtoAttribs getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    public Parser<PSProtoAttribs> getParserForType() {
      return PARSER;
    }
    
    public PSProtoAttribs getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
    
    static {
      RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "", PSProtoAttribs.class.getName());
    }
    
    private static final PSProtoAttribs DEFAULT_INSTANCE = new PSProtoAttribs();
    
    private static final Parser<PSProtoAttribs> PARSER = new AbstractParser<PSProtoAttribs>() {
        public AttribStoreWriter.PSProtoAttribs parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
          AttribStoreWriter.PSProtoAttribs.Builder builder = AttribStoreWriter.PSProtoAttribs.newBuilder();
          try {
            builder.mergeFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(builder.buildPartial());
          } catch (UninitializedMessageException e) {
            throw e
              .asInvalidProtocolBufferException()
              .setUnfinishedMessage(builder.buildPartial());
          } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e))
              .setUnfinishedMessage(builder.buildPartial());
          } 
          return builder.buildPartial();
        }
      };
  }
  
  public static final class PSProtoAttribVal extends GeneratedMessage implements ProtoOrBuilder {
    private int bitField0_;
    
    private int valueCase_ = 0;
    
    private Object value_;
    
    private long stringCharPtrKey_ = 0L;
    
    private int attrType_ = 0;
    
    private byte memoizedIsInitialized = -1;
    
    private PSProtoAttribVal(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    
    private PSProtoAttribVal() {}
    
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return AttribStoreWriter.internal_static_PSProtoAttribVal_fieldAccessorTable.ensureFieldAccessorsInitialized(PSProtoAttribVal.class, Builder.class);
    }
    
    public ValueCase getValueCase() {
      return ValueCase.forNumber(this.valueCase_);
    }
    
    public boolean hasStringCharPtrKey() {
      return ((this.bitField0_ & 0x1) != 0);
    }
    
    public long getStringCharPtrKey() {
      return this.stringCharPtrKey_;
    }
    
    public boolean hasAttrType() {
      return ((this.bitField0_ & 0x2) != 0);
    }
    
    public int getAttrType() {
      return this.attrType_;
    }
    
    public long getIntValue() {
      if (this.valueCase_ == 3)
        return ((Long)this.value_).longValue(); 
      return 0L;
    }
    
    public boolean getBoolValue() {
      if (this.valueCase_ == 4)
        return ((Boolean)this.value_).booleanValue(); 
      return false;
    }
    
    public double getDoubleValue() {
      if (this.valueCase_ == 5)
        return ((Double)this.value_).doubleValue(); 
      return 0.0D;
    }
    
    public long getStringPtr() {
      if (this.valueCase_ == 6)
        return ((Long)this.value_).longValue(); 
      return 0L;
    }
    
    public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1)
        return true; 
      if (isInitialized == 0)
        return false; 
      this.memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(CodedOutputStream output) throws IOException {
      if ((this.bitField0_ & 0x1) != 0)
        output.writeUInt64(1, this.stringCharPtrKey_); 
      if ((this.bitField0_ & 0x2) != 0)
        output.writeUInt32(2, this.attrType_); 
      if (this.valueCase_ == 3)
        output.writeInt64(3, ((Long)this.value_).longValue()); 
      if (this.valueCase_ == 4)
        output.writeBool(4, ((Boolean)this.value_).booleanValue()); 
      if (this.valueCase_ == 5)
        output.writeDouble(5, ((Double)this.value_).doubleValue()); 
      if (this.valueCase_ == 6)
        output.writeUInt64(6, ((Long)this.value_).longValue()); 
      getUnknownFields().writeTo(output);
    }
    
    public int getSerializedSize() {
      int size = this.memoizedSize;
      if (size != -1)
        return size; 
      size = 0;
      if ((this.bitField0_ & 0x1) != 0)
        size += CodedOutputStream.computeUInt64Size(1, this.stringCharPtrKey_); 
      if ((this.bitField0_ & 0x2) != 0)
        size += CodedOutputStream.computeUInt32Size(2, this.attrType_); 
      if (this.valueCase_ == 3)
        size += CodedOutputStream.computeInt64Size(3, ((Long)this.value_).longValue()); 
      if (this.valueCase_ == 4)
        size += CodedOutputStream.computeBoolSize(4, ((Boolean)this.value_).booleanValue()); 
      if (this.valueCase_ == 5)
        size += CodedOutputStream.computeDoubleSize(5, ((Double)this.value_).doubleValue()); 
      if (this.valueCase_ == 6)
        size += CodedOutputStream.computeUInt64Size(6, ((Long)this.value_).longValue()); 
      size += getUnknownFields().getSerializedSize();
      this.memoizedSize = size;
      return size;
    }
    
    public boolean equals(Object obj) {
      if (obj == this)
        return true; 
      if (!(obj instanceof PSProtoAttribVal))
        return super.equals(obj); 
      PSProtoAttribVal other = (PSProtoAttribVal)obj;
      if (hasStringCharPtrKey() != other.hasStringCharPtrKey())
        return false; 
      if (hasStringCharPtrKey() && 
        getStringCharPtrKey() != other
        .getStringCharPtrKey())
        return false; 
      if (hasAttrType() != other.hasAttrType())
        return false; 
      if (hasAttrType() && 
        getAttrType() != other
        .getAttrType())
        return false; 
      if (!getValueCase().equals(other.getValueCase()))
        return false; 
      switch (this.valueCase_) {
        case 3:
          if (getIntValue() != other
            .getIntValue())
            return false; 
          break;
        case 4:
          if (getBoolValue() != other
            .getBoolValue())
            return false; 
          break;
        case 5:
          if (Double.doubleToLongBits(getDoubleValue()) != Double.doubleToLongBits(other
              .getDoubleValue()))
            return false; 
          break;
        case 6:
          if (getStringPtr() != other
            .getStringPtr())
            return false; 
          break;
      } 
      return getUnknownFields().equals(other.getUnknownFields());
    }
    
    public int hashCode() {
      if (this.memoizedHashCode != 0)
        return this.memoizedHashCode; 
      int hash = 779;
      hash = hash + AttribStoreWriter.internal_static_PSProtoAttribVal_descriptor.hashCode();
      if (hasStringCharPtrKey()) {
        hash = 37 * hash + 1;
        hash = 53 * hash + Internal.hashLong(getStringCharPtrKey());
      } 
      if (hasAttrType()) {
        hash = 37 * hash + 2;
        hash = 53 * hash + getAttrType();
      } 
      switch (this.valueCase_) {
        case 3:
          hash = 37 * hash + 3;
          hash = 53 * hash + Internal.hashLong(getIntValue());
          break;
        case 4:
          hash = 37 * hash + 4;
          hash = 53 * hash + Internal.hashBoolean(getBoolValue());
          break;
        case 5:
          hash = 37 * hash + 5;
          hash = 53 * hash + Internal.hashLong(
              Double.doubleToLongBits(getDoubleValue()));
          break;
        case 6:
          hash = 37 * hash + 6;
          hash = 53 * hash + Internal.hashLong(getStringPtr());
          break;
      } 
      hash = 29 * hash + getUnknownFields().hashCode();
      this.memoizedHashCode = hash;
      return hash;
    }
    
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    
    public enum ValueCase implements Internal.EnumLite, AbstractMessageLite.InternalOneOfEnum {
      INTVALUE(3),
      BOOLVALUE(4),
      DOUBLEVALUE(5),
      STRINGPTR(6),
      ATTRIBONEOFVALUE_NOT_SET(0);
      
      private final int value;
      
      ValueCase(int value) {
        this.value = value;
      }
      
      public int getNumber() {
        return this.value;
      }
      
      public static ValueCase forNumber(int value) {
        switch (value) {
          case 3:
            return INTVALUE;
          case 4:
            return BOOLVALUE;
          case 5:
            return DOUBLEVALUE;
          case 6:
            return STRINGPTR;
          case 0:
            return ATTRIBONEOFVALUE_NOT_SET;
        } 
        return null;
      }
    }
    
    public static final class Builder extends GeneratedMessage.Builder<Builder> implements ProtoOrBuilder {
      private int bitField0_;
      
      private int valueCase_ = 0;
      
      private Object value_;
      
      private long stringCharPtrKey_;
      
      private int attrType_;
      
      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return AttribStoreWriter.internal_static_PSProtoAttribVal_fieldAccessorTable.ensureFieldAccessorsInitialized(AttribStoreWriter.PSProtoAttribVal.class, Builder.class);
      }
      
      private Builder() {}
      
      private Builder(AbstractMessage.BuilderParent parent) {
        super(parent);
      }
      
      public Builder clear() {
        super.clear();
        this.bitField0_ = 0;
        this.stringCharPtrKey_ = 0L;
        this.attrType_ = 0;
        this.valueCase_ = 0;
        this.value_ = null;
        return this;
      }
      
      public Descriptors.Descriptor getDescriptorForType() {
        return AttribStoreWriter.internal_static_PSProtoAttribVal_descriptor;
      }
      
      public PSProtoAttribVal getDefaultInstanceForType() {
        return AttribStoreWriter.PSProtoAttribVal.getDefaultInstance();
      }
      
      public PSProtoAttribVal build() {
        AttribStoreWriter.PSProtoAttribVal result = buildPartial();
        if (!result.isInitialized())
          throw newUninitializedMessageException(result); 
        return result;
      }
      
      public PSProtoAttribVal buildPartial() {
        AttribStoreWriter.PSProtoAttribVal result = new AttribStoreWriter.PSProtoAttribVal(this);
        if (this.bitField0_ != 0)
          buildPartial0(result); 
        buildPartialOneofs(result);
        onBuilt();
        return result;
      }
      
      private void buildPartial0(AttribStoreWriter.PSProtoAttribVal result) {
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 0x1) != 0) {
          result.stringCharPtrKey_ = this.stringCharPtrKey_;
          to_bitField0_ |= 0x1;
        } 
        if ((from_bitField0_ & 0x2) != 0) {
          result.attrType_ = this.attrType_;
          to_bitField0_ |= 0x2;
        } 
        result.bitField0_ |= to_bitField0_;
      }
      
      private void buildPartialOneofs(AttribStoreWriter.PSProtoAttribVal result) {
        result.valueCase_ = this.valueCase_;
        result.value_ = this.value_;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof AttribStoreWriter.PSProtoAttribVal)
          return mergeFrom((AttribStoreWriter.PSProtoAttribVal)other); 
        super.mergeFrom(other);
        return this;
      }
      
      public Builder mergeFrom(AttribStoreWriter.PSProtoAttribVal other) {
        if (other == AttribStoreWriter.PSProtoAttribVal.getDefaultInstance())
          return this; 
        if (other.hasStringCharPtrKey())
          setStringCharPtrKey(other.getStringCharPtrKey()); 
        if (other.hasAttrType())
          setAttrType(other.getAttrType()); 
        switch (other.getValueCase()) {
          case INTVALUE:
            setIntValue(other.getIntValue());
            break;
          case BOOLVALUE:
            setBoolValue(other.getBoolValue());
            break;
          case DOUBLEVALUE:
            setDoubleValue(other.getDoubleValue());
            break;
          case STRINGPTR:
            setStringPtr(other.getStringPtr());
            break;
        } 
        mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        if (extensionRegistry == null)
          throw new NullPointerException(); 
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                continue;
              case 8:
                this.stringCharPtrKey_ = input.readUInt64();
                this.bitField0_ |= 0x1;
                continue;
              case 16:
                this.attrType_ = input.readUInt32();
                this.bitField0_ |= 0x2;
                continue;
              case 24:
                this.value_ = Long.valueOf(input.readInt64());
                this.valueCase_ = 3;
                continue;
              case 32:
                this.value_ = Boolean.valueOf(input.readBool());
                this.valueCase_ = 4;
                continue;
              case 41:
                this.value_ = Double.valueOf(input.readDouble());
                this.valueCase_ = 5;
                continue;
              case 48:
                this.value_ = Long.valueOf(input.readUInt64());
                this.valueCase_ = 6;
                continue;
            } 
            if (!super.parseUnknownField(input, extensionRegistry, tag))
              done = true; 
          } 
        } catch (InvalidProtocolBufferException e) {
          throw e.unwrapIOException();
        } finally {
          onChanged();
        } 
        return this;
      }
      
      private Builder setStringCharPtrKey(long value) {
        this.stringCharPtrKey_ = value;
        this.bitField0_ |= 0x1;
        onChanged();
        return this;
      }
      
      private Builder setAttrType(int value) {
        this.attrType_ = value;
        this.bitField0_ |= 0x2;
        onChanged();
        return this;
      }
      
      private Builder setIntValue(long value) {
        this.valueCase_ = 3;
        this.value_ = Long.valueOf(value);
        onChanged();
        return this;
      }
      
      private Builder setBoolValue(boolean value) {
        this.valueCase_ = 4;
        this.value_ = Boolean.valueOf(value);
        onChanged();
        return this;
      }
      
      private Builder setDoubleValue(double value) {
        this.valueCase_ = 5;
        this.value_ = Double.valueOf(value);
        onChanged();
        return this;
      }
      
      private Builder setStringPtr(long value) {
        this.valueCase_ = 6;
        this.value_ = Long.valueOf(value);
        onChanged();
        return this;
      }
    }
    
    public Builder newBuilderForType() {
      return newBuilder();
    }
    
    protected Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
      return new Builder(parent);
    }
    
    public Builder toBuilder() {
      return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder())
        .mergeFrom(this);
    }
    
    public static PSProtoAttribVal getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    public Parser<PSProtoAttribVal> getParserForType() {
      return PARSER;
    }
    
    public PSProtoAttribVal getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
    
    static {
      RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "", PSProtoAttribVal.class.getName());
    }
    
    private static final PSProtoAttribVal DEFAULT_INSTANCE = new PSProtoAttribVal();
    
    private static final Parser<PSProtoAttribVal> PARSER = new AbstractParser<PSProtoAttribVal>() {
        public AttribStoreWriter.PSProtoAttribVal parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
          AttribStoreWriter.PSProtoAttribVal.Builder builder = AttribStoreWriter.PSProtoAttribVal.newBuilder();
          try {
            builder.mergeFrom(input, extensionRegistry);
          } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(builder.buildPartial());
          } catch (UninitializedMessageException e) {
            throw e
              .asInvalidProtocolBufferException()
              .setUnfinishedMessage(builder.buildPartial());
          } catch (IOException e) {
            throw (new InvalidProtocolBufferException(e))
              .setUnfinishedMessage(builder.buildPartial());
          } 
          return builder.buildPartial();
        }
      };
  }
}
