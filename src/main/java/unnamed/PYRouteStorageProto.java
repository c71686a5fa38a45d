package unnamed;

import com.google.protobuf.AbstractMessage;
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
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class PYRouteStorageProto {
   private static final Descriptors.Descriptor routeStorageHeaderDescriptor;
   private static final GeneratedMessage.FieldAccessorTable routeStorageHeaderAccessorTable;
   private static final Descriptors.Descriptor tileTypeDescriptor;
   private static final GeneratedMessage.FieldAccessorTable tileTypeAccessorTable;
   private static final Descriptors.Descriptor routeNodeDescriptor;
   private static final GeneratedMessage.FieldAccessorTable routeNodeAccessorTable;
   private static final Descriptors.Descriptor subTreeDescriptor;
   private static final GeneratedMessage.FieldAccessorTable subTreeAccessorTable;
   private static final Descriptors.Descriptor routeTreeDescriptor;
   private static final GeneratedMessage.FieldAccessorTable routeTreeAccessorTable;
   private static final Descriptors.Descriptor netRoutingDescriptor;
   private static final GeneratedMessage.FieldAccessorTable netRoutingAccessorTable;
   private static Descriptors.FileDescriptor descriptor;

   private PYRouteStorageProto() {
   }

   static {
      RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "", PYRouteStorageProto.class.getName());
      // serialized descriptor of PYRouteStorage.proto
      descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u0014PYRouteStorage.proto\"O\n\u0019PYRouteStorageHeaderProto\u0012\u0011\n\theaderTag\u0018\u0001 \u0001(\r\u0012\u000e\n\u0006header\u0018\u0002 \u0001(\f\u0012\u000f\n\u0007version\u0018\u0003 \u0001(\r\"-\n\u000fPYTileTypeProto\u0012\f\n\u0004name\u0018\u0001 \u0001(\f\u0012\f\n\u0004wire\u0018\u0002 \u0003(\r\"A\n\u0010PYRouteNodeProto\u0012\r\n\u0005flags\u0018\u0001 \u0001(\r\u0012\u000e\n\u0006wireId\u0018\u0002 \u0001(\r\u0012\u000e\n\u0006tileId\u0018\u0003 \u0001(\r\"*\n\u0015HDPYRouteSubTreeProto\u0012\u0011\n\tnodeCount\u0018\u0001 \u0001(\r\"(\n\u0010PYRouteTreeProto\u0012\u0014\n\fsubTreeCount\u0018\u0001 \u0001(\r\"Y\n\u0011PYNetRoutingProto\u0012\n\n\u0002id\u0018\u0001 \u0001(\r\u0012\u0012\n\nisphysical\u0018\u0002 \u0001(\b\u0012$\n\trouteTree\u0018\u0003 \u0001(\u000b2\u0011.PYRouteTreeProtoB\u001c\n\u001acom.xilinx.rapidwright.dcp"},
            new Descriptors.FileDescriptor[0]);
      routeStorageHeaderDescriptor = descriptor.getMessageTypes().get(0);
      routeStorageHeaderAccessorTable = new GeneratedMessage.FieldAccessorTable(routeStorageHeaderDescriptor, new String[]{"HeaderTag", "Header", "Version"});
      tileTypeDescriptor = descriptor.getMessageTypes().get(1);
      tileTypeAccessorTable = new GeneratedMessage.FieldAccessorTable(tileTypeDescriptor, new String[]{"Name", "Wire"});
      routeNodeDescriptor = descriptor.getMessageTypes().get(2);
      routeNodeAccessorTable = new GeneratedMessage.FieldAccessorTable(routeNodeDescriptor, new String[]{"Flags", "WireId", "TileId"});
      subTreeDescriptor = descriptor.getMessageTypes().get(3);
      subTreeAccessorTable = new GeneratedMessage.FieldAccessorTable(subTreeDescriptor, new String[]{"NodeCount"});
      routeTreeDescriptor = descriptor.getMessageTypes().get(4);
      routeTreeAccessorTable = new GeneratedMessage.FieldAccessorTable(routeTreeDescriptor, new String[]{"SubTreeCount"});
      netRoutingDescriptor = descriptor.getMessageTypes().get(5);
      netRoutingAccessorTable = new GeneratedMessage.FieldAccessorTable(netRoutingDescriptor, new String[]{"Id", "Isphysical", "RouteTree"});
      descriptor.resolveAllFeaturesImmutable();
   }

   public static final class PYNetRoutingProto extends GeneratedMessage implements RecordOrBuilder {
      private int bitField;
      private int netId_ = 0;
      private boolean physical_ = false;
      private PYRouteTreeProto routeTree_;
      private byte memoizedIsInitialized = -1;
      private static final PYNetRoutingProto defaultInstance;
      private static final Parser<PYNetRoutingProto> PARSER;

      private PYNetRoutingProto(GeneratedMessage.Builder<?> builder) {
         super(builder);
      }

      private PYNetRoutingProto() {
      }

      protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
         return netRoutingAccessorTable.ensureFieldAccessorsInitialized(PYNetRoutingProto.class, PYNetRoutingProtoBuilder.class);
      }

      public final boolean hasNetId() {
         if ((this.bitField & 1) != 0) {
            return true;
         } else {
            return false;
         }
      }

      public final int getNetId() {
         return this.netId_;
      }

      public final boolean hasPhysical() {
         if ((this.bitField & 2) != 0) {
            return true;
         } else {
            return false;
         }
      }

      public final boolean getPhysical() {
         return this.physical_;
      }

      public final boolean hasRouteTree() {
         if ((this.bitField & 4) != 0) {
            return true;
         } else {
            return false;
         }
      }

      public final PYRouteTreeProto getRouteTree() {
         return this.routeTree_ == null ? PYRouteTreeProto.getDefaultInstance() : this.routeTree_;
      }

      public final boolean isInitialized() {
         byte initialized = this.memoizedIsInitialized;
         if (initialized == 1) {
            return true;
         } else if (initialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public final void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField & 1) != 0) {
            output.writeUInt32(1, this.netId_);
         }

         if ((this.bitField & 2) != 0) {
            output.writeBool(2, this.physical_);
         }

         if ((this.bitField & 4) != 0) {
            output.writeMessage(3, this.getRouteTree());
         }

         this.getUnknownFields().writeTo(output);
      }

      public final int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField & 1) != 0) {
               size += CodedOutputStream.computeUInt32Size(1, this.netId_);
            }

            if ((this.bitField & 2) != 0) {
               size += CodedOutputStream.computeBoolSize(2, this.physical_);
            }

            if ((this.bitField & 4) != 0) {
               size += CodedOutputStream.computeMessageSize(3, this.getRouteTree());
            }

            size += this.getUnknownFields().getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public final boolean equals(final Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof PYNetRoutingProto)) {
            return super.equals(obj);
         } else {
            PYNetRoutingProto other = (PYNetRoutingProto)obj;
            if (this.hasNetId() != other.hasNetId()) {
               return false;
            } else if (this.hasNetId() && this.getNetId() != other.getNetId()) {
               return false;
            } else if (this.hasPhysical() != other.hasPhysical()) {
               return false;
            } else if (this.hasPhysical() && this.getPhysical() != other.getPhysical()) {
               return false;
            } else if (this.hasRouteTree() != other.hasRouteTree()) {
               return false;
            } else if (this.hasRouteTree() && !this.getRouteTree().equals(other.getRouteTree())) {
               return false;
            } else if (!this.getUnknownFields().equals(other.getUnknownFields())) {
               return false;
            } else {
               return true;
            }
         }
      }

      public final int hashCode() {
         int memoizedHashCode = this.memoizedHashCode;
         if (memoizedHashCode != 0) {
            return memoizedHashCode;
         } else {
            int hash = 779 + netRoutingDescriptor.hashCode();
            if (this.hasNetId()) {
               hash = (37 * hash + 1) * 53 + this.getNetId();
            }

            if (this.hasPhysical()) {
               hash = (37 * hash + 2) * 53 + Internal.hashBoolean(this.getPhysical());
            }

            if (this.hasRouteTree()) {
               hash = (37 * hash + 3) * 53 + this.getRouteTree().hashCode();
            }

            hash = 29 * hash + this.getUnknownFields().hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static PYNetRoutingProtoBuilder newBuilder() {
         return defaultInstance.createBuilder();
      }

      private PYNetRoutingProtoBuilder createBuilder() {
         return this == defaultInstance ? new PYNetRoutingProtoBuilder() : (new PYNetRoutingProtoBuilder()).mergeFromNetRouting(this);
      }

      public static PYNetRoutingProto getDefaultInstance() {
         return defaultInstance;
      }

      public final Parser<PYNetRoutingProto> getParserForType() {
         return PARSER;
      }

      protected final Message.Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
         return new PYNetRoutingProtoBuilder(parent);
      }

      public final Message.Builder toBuilder() {
         return this.createBuilder();
      }

      public final Message.Builder newBuilderForType() {
         return defaultInstance.createBuilder();
      }

      public final Message getDefaultInstanceForType() {
         return defaultInstance;
      }

      static {
         RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "", PYNetRoutingProto.class.getName());
         defaultInstance = new PYNetRoutingProto();
         PARSER = new AbstractParser<PYNetRoutingProto>() {
            private static PYNetRoutingProto parseMessage(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               PYNetRoutingProtoBuilder builder = PYNetRoutingProto.newBuilder();

               try {
                  builder.mergeFrom(input, extensionRegistry);
               } catch (InvalidProtocolBufferException e) {
                  throw e.setUnfinishedMessage(builder.buildPartial());
               } catch (UninitializedMessageException e) {
                  throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
               } catch (IOException e) {
                  throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
               }

               return builder.buildPartial();
            }

            public final PYNetRoutingProto parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return parseMessage(input, extensionRegistry);
            }
         };
      }

      public static final class PYNetRoutingProtoBuilder extends GeneratedMessage.Builder<PYNetRoutingProtoBuilder> implements RecordOrBuilder {
         private int bitField;
         private int netId_;
         private boolean physical_;
         private PYRouteTreeProto routeTree_;
         private SingleFieldBuilder<PYRouteTreeProto, PYRouteTreeProto.PYRouteTreeProtoBuilder, RecordOrBuilder> routeTreeBuilder_;

         protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return PYRouteStorageProto.netRoutingAccessorTable.ensureFieldAccessorsInitialized(PYNetRoutingProto.class, PYNetRoutingProtoBuilder.class);
         }

         private PYNetRoutingProtoBuilder() {
            this.netId_ = 0;
            this.physical_ = false;
            this.maybeForceBuilderInitialization();
         }

         private PYNetRoutingProtoBuilder(AbstractMessage.BuilderParent parent) {
            super(parent);
            this.netId_ = 0;
            this.physical_ = false;
            this.maybeForceBuilderInitialization();
         }

         private void maybeForceBuilderInitialization() {
            if (PYNetRoutingProto.alwaysUseFieldBuilders) {
               this.getRouteTreeFieldBuilder();
            }

         }

         private PYNetRoutingProtoBuilder resetFields() {
            super.clear();
            this.bitField = 0;
            this.netId_ = 0;
            this.physical_ = false;
            this.routeTree_ = null;
            if (this.routeTreeBuilder_ != null) {
               this.routeTreeBuilder_.dispose();
               this.routeTreeBuilder_ = null;
            }

            return this;
         }

         public final Descriptors.Descriptor getDescriptorForType() {
            return PYRouteStorageProto.netRoutingDescriptor;
         }

         public final PYNetRoutingProto build() {
            PYNetRoutingProto result = this.buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public final PYNetRoutingProto buildPartial() {
            PYNetRoutingProto result = new PYNetRoutingProto(this);
            if (this.bitField != 0) {
               this.copyFieldsTo(result);
            }

            this.onBuilt();
            return result;
         }

         private void copyFieldsTo(PYNetRoutingProto result) {
            int from_bitField = this.bitField;
            int to_bitField = 0;
            if ((from_bitField & 1) != 0) {
               result.netId_ = this.netId_;
               to_bitField |= 1;
            }

            if ((from_bitField & 2) != 0) {
               result.physical_ = this.physical_;
               to_bitField |= 2;
            }

            if ((from_bitField & 4) != 0) {
               result.routeTree_ = this.routeTreeBuilder_ == null ? this.routeTree_ : this.routeTreeBuilder_.build();
               to_bitField |= 4;
            }

            result.bitField |= to_bitField;
         }

         private PYNetRoutingProtoBuilder mergeFromMessage(final Message other) {
            if (other instanceof PYNetRoutingProto) {
               return this.mergeFromNetRouting((PYNetRoutingProto)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public final PYNetRoutingProtoBuilder mergeFromNetRouting(final PYNetRoutingProto other) {
            if (other == PYNetRoutingProto.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasNetId()) {
                  this.setNetId(other.getNetId());
               }

               if (other.hasPhysical()) {
                  this.setPhysical(other.getPhysical());
               }

               if (other.hasRouteTree()) {
                  this.mergeRouteTree(other.getRouteTree());
               }

               this.mergeUnknownFields(other.getUnknownFields());
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public final PYNetRoutingProtoBuilder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            if (extensionRegistry == null) {
               throw new NullPointerException();
            } else {
               try {
                  boolean done = false;

                  while(!done) {
                     int tag;
                     switch(tag = input.readTag()) {
                     case 0:
                        done = true;
                        break;
                     case 8:
                        this.netId_ = input.readUInt32();
                        this.bitField |= 1;
                        break;
                     case 16:
                        this.physical_ = input.readBool();
                        this.bitField |= 2;
                        break;
                     case 26:
                        input.readMessage(this.getRouteTreeFieldBuilder().getBuilder(), extensionRegistry);
                        this.bitField |= 4;
                        break;
                     default:
                        if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                           done = true;
                        }
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw e.unwrapIOException();
               } finally {
                  this.onChanged();
               }

               return this;
            }
         }

         public final PYNetRoutingProtoBuilder setNetId(final int value) {
            this.netId_ = value;
            this.bitField |= 1;
            this.onChanged();
            return this;
         }

         public final PYNetRoutingProtoBuilder setPhysical(final boolean value) {
            this.physical_ = value;
            this.bitField |= 2;
            this.onChanged();
            return this;
         }

         private PYRouteTreeProto getRouteTree() {
            if (this.routeTreeBuilder_ == null) {
               return this.routeTree_ == null ? PYRouteTreeProto.getDefaultInstance() : this.routeTree_;
            } else {
               return this.routeTreeBuilder_.getMessage();
            }
         }

         private PYNetRoutingProtoBuilder mergeRouteTree(final PYRouteTreeProto value) {
            if (this.routeTreeBuilder_ == null) {
               if ((this.bitField & 4) != 0 && this.routeTree_ != null && this.routeTree_ != PYRouteTreeProto.getDefaultInstance()) {
                  this.getRouteTreeBuilder().mergeFromRouteTree(value);
               } else {
                  this.routeTree_ = value;
               }
            } else {
               this.routeTreeBuilder_.mergeFrom(value);
            }

            if (this.routeTree_ != null) {
               this.bitField |= 4;
               this.onChanged();
            }

            return this;
         }

         private PYRouteTreeProto.PYRouteTreeProtoBuilder getRouteTreeBuilder() {
            this.bitField |= 4;
            this.onChanged();
            return this.getRouteTreeFieldBuilder().getBuilder();
         }

         private SingleFieldBuilder<PYRouteTreeProto, PYRouteTreeProto.PYRouteTreeProtoBuilder, RecordOrBuilder> getRouteTreeFieldBuilder() {
            if (this.routeTreeBuilder_ == null) {
               this.routeTreeBuilder_ = new SingleFieldBuilder(this.getRouteTree(), this.getParentForChildren(), this.isClean());
               this.routeTree_ = null;
            }

            return this.routeTreeBuilder_;
         }

         public final PYNetRoutingProtoBuilder clear() {
            return this.resetFields();
         }

         public final PYNetRoutingProtoBuilder mergeFrom(final Message other) {
            return this.mergeFromMessage(other);
         }

         public final Message getDefaultInstanceForType() {
            return PYNetRoutingProto.getDefaultInstance();
         }
      }
   }

   public static final class PYRouteTreeProto extends GeneratedMessage implements RecordOrBuilder {
      private int bitField;
      private int subTreeCount_ = 0;
      private byte memoizedIsInitialized = -1;
      private static final PYRouteTreeProto defaultInstance;
      private static final Parser<PYRouteTreeProto> PARSER;

      private PYRouteTreeProto(GeneratedMessage.Builder<?> builder) {
         super(builder);
      }

      private PYRouteTreeProto() {
      }

      protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
         return routeTreeAccessorTable.ensureFieldAccessorsInitialized(PYRouteTreeProto.class, PYRouteTreeProtoBuilder.class);
      }

      public final boolean hasSubTreeCount() {
         if ((this.bitField & 1) != 0) {
            return true;
         } else {
            return false;
         }
      }

      public final int getSubTreeCount() {
         return this.subTreeCount_;
      }

      public final boolean isInitialized() {
         byte initialized = this.memoizedIsInitialized;
         if (initialized == 1) {
            return true;
         } else if (initialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public final void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField & 1) != 0) {
            output.writeUInt32(1, this.subTreeCount_);
         }

         this.getUnknownFields().writeTo(output);
      }

      public final int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField & 1) != 0) {
               size += CodedOutputStream.computeUInt32Size(1, this.subTreeCount_);
            }

            size += this.getUnknownFields().getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public final boolean equals(final Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof PYRouteTreeProto)) {
            return super.equals(obj);
         } else {
            PYRouteTreeProto other = (PYRouteTreeProto)obj;
            if (this.hasSubTreeCount() != other.hasSubTreeCount()) {
               return false;
            } else if (this.hasSubTreeCount() && this.getSubTreeCount() != other.getSubTreeCount()) {
               return false;
            } else if (!this.getUnknownFields().equals(other.getUnknownFields())) {
               return false;
            } else {
               return true;
            }
         }
      }

      public final int hashCode() {
         int memoizedHashCode = this.memoizedHashCode;
         if (memoizedHashCode != 0) {
            return memoizedHashCode;
         } else {
            int hash = 779 + routeTreeDescriptor.hashCode();
            if (this.hasSubTreeCount()) {
               hash = (37 * hash + 1) * 53 + this.getSubTreeCount();
            }

            hash = 29 * hash + this.getUnknownFields().hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static PYRouteTreeProtoBuilder newBuilder() {
         return defaultInstance.createBuilder();
      }

      private PYRouteTreeProtoBuilder createBuilder() {
         return this == defaultInstance ? new PYRouteTreeProtoBuilder() : (new PYRouteTreeProtoBuilder()).mergeFromRouteTree(this);
      }

      public static PYRouteTreeProto getDefaultInstance() {
         return defaultInstance;
      }

      public final Parser<PYRouteTreeProto> getParserForType() {
         return PARSER;
      }

      protected final Message.Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
         return new PYRouteTreeProtoBuilder(parent);
      }

      public final Message.Builder toBuilder() {
         return this.createBuilder();
      }

      public final Message.Builder newBuilderForType() {
         return defaultInstance.createBuilder();
      }

      public final Message getDefaultInstanceForType() {
         return defaultInstance;
      }

      static {
         RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "", PYRouteTreeProto.class.getName());
         defaultInstance = new PYRouteTreeProto();
         PARSER = new AbstractParser<PYRouteTreeProto>() {
            private static PYRouteTreeProto parseMessage(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               PYRouteTreeProtoBuilder builder = PYRouteTreeProto.newBuilder();

               try {
                  builder.mergeFrom(input, extensionRegistry);
               } catch (InvalidProtocolBufferException e) {
                  throw e.setUnfinishedMessage(builder.buildPartial());
               } catch (UninitializedMessageException e) {
                  throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
               } catch (IOException e) {
                  throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
               }

               return builder.buildPartial();
            }

            public final PYRouteTreeProto parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return parseMessage(input, extensionRegistry);
            }
         };
      }

      public static final class PYRouteTreeProtoBuilder extends GeneratedMessage.Builder<PYRouteTreeProtoBuilder> implements RecordOrBuilder {
         private int bitField;
         private int subTreeCount_;

         protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return PYRouteStorageProto.routeTreeAccessorTable.ensureFieldAccessorsInitialized(PYRouteTreeProto.class, PYRouteTreeProtoBuilder.class);
         }

         private PYRouteTreeProtoBuilder() {
            this.subTreeCount_ = 0;
         }

         private PYRouteTreeProtoBuilder(AbstractMessage.BuilderParent parent) {
            super(parent);
            this.subTreeCount_ = 0;
         }

         private PYRouteTreeProtoBuilder resetFields() {
            super.clear();
            this.bitField = 0;
            this.subTreeCount_ = 0;
            return this;
         }

         public final Descriptors.Descriptor getDescriptorForType() {
            return PYRouteStorageProto.routeTreeDescriptor;
         }

         public final PYRouteTreeProto build() {
            PYRouteTreeProto result = this.buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public final PYRouteTreeProto buildPartial() {
            PYRouteTreeProto result = new PYRouteTreeProto(this);
            if (this.bitField != 0) {
               this.copyFieldsTo(result);
            }

            this.onBuilt();
            return result;
         }

         private void copyFieldsTo(PYRouteTreeProto result) {
            int from_bitField = this.bitField;
            int to_bitField = 0;
            if ((from_bitField & 1) != 0) {
               result.subTreeCount_ = this.subTreeCount_;
               to_bitField |= 1;
            }

            result.bitField |= to_bitField;
         }

         private PYRouteTreeProtoBuilder mergeFromMessage(final Message other) {
            if (other instanceof PYRouteTreeProto) {
               return this.mergeFromRouteTree((PYRouteTreeProto)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public final PYRouteTreeProtoBuilder mergeFromRouteTree(final PYRouteTreeProto other) {
            if (other == PYRouteTreeProto.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasSubTreeCount()) {
                  this.setSubTreeCount(other.getSubTreeCount());
               }

               this.mergeUnknownFields(other.getUnknownFields());
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public final PYRouteTreeProtoBuilder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            if (extensionRegistry == null) {
               throw new NullPointerException();
            } else {
               try {
                  boolean done = false;

                  while(!done) {
                     int tag;
                     switch(tag = input.readTag()) {
                     case 0:
                        done = true;
                        break;
                     case 8:
                        this.subTreeCount_ = input.readUInt32();
                        this.bitField |= 1;
                        break;
                     default:
                        if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                           done = true;
                        }
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw e.unwrapIOException();
               } finally {
                  this.onChanged();
               }

               return this;
            }
         }

         public final PYRouteTreeProtoBuilder setSubTreeCount(final int value) {
            this.subTreeCount_ = value;
            this.bitField |= 1;
            this.onChanged();
            return this;
         }

         public final PYRouteTreeProtoBuilder clear() {
            return this.resetFields();
         }

         public final PYRouteTreeProtoBuilder mergeFrom(final Message other) {
            return this.mergeFromMessage(other);
         }

         public final Message getDefaultInstanceForType() {
            return PYRouteTreeProto.getDefaultInstance();
         }
      }
   }

   public static final class HDPYRouteSubTreeProto extends GeneratedMessage implements RecordOrBuilder {
      private int bitField;
      private int nodeCount_ = 0;
      private byte memoizedIsInitialized = -1;
      private static final HDPYRouteSubTreeProto defaultInstance;
      private static final Parser<HDPYRouteSubTreeProto> PARSER;

      private HDPYRouteSubTreeProto(GeneratedMessage.Builder<?> builder) {
         super(builder);
      }

      private HDPYRouteSubTreeProto() {
      }

      protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
         return subTreeAccessorTable.ensureFieldAccessorsInitialized(HDPYRouteSubTreeProto.class, HDPYRouteSubTreeProtoBuilder.class);
      }

      public final boolean hasNodeCount() {
         if ((this.bitField & 1) != 0) {
            return true;
         } else {
            return false;
         }
      }

      public final int getNodeCount() {
         return this.nodeCount_;
      }

      public final boolean isInitialized() {
         byte initialized = this.memoizedIsInitialized;
         if (initialized == 1) {
            return true;
         } else if (initialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public final void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField & 1) != 0) {
            output.writeUInt32(1, this.nodeCount_);
         }

         this.getUnknownFields().writeTo(output);
      }

      public final int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField & 1) != 0) {
               size += CodedOutputStream.computeUInt32Size(1, this.nodeCount_);
            }

            size += this.getUnknownFields().getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public final boolean equals(final Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof HDPYRouteSubTreeProto)) {
            return super.equals(obj);
         } else {
            HDPYRouteSubTreeProto other = (HDPYRouteSubTreeProto)obj;
            if (this.hasNodeCount() != other.hasNodeCount()) {
               return false;
            } else if (this.hasNodeCount() && this.getNodeCount() != other.getNodeCount()) {
               return false;
            } else if (!this.getUnknownFields().equals(other.getUnknownFields())) {
               return false;
            } else {
               return true;
            }
         }
      }

      public final int hashCode() {
         int memoizedHashCode = this.memoizedHashCode;
         if (memoizedHashCode != 0) {
            return memoizedHashCode;
         } else {
            int hash = 779 + subTreeDescriptor.hashCode();
            if (this.hasNodeCount()) {
               hash = (37 * hash + 1) * 53 + this.getNodeCount();
            }

            hash = 29 * hash + this.getUnknownFields().hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static HDPYRouteSubTreeProtoBuilder newBuilder() {
         return defaultInstance.createBuilder();
      }

      private HDPYRouteSubTreeProtoBuilder createBuilder() {
         return this == defaultInstance ? new HDPYRouteSubTreeProtoBuilder() : (new HDPYRouteSubTreeProtoBuilder()).mergeFromSubTree(this);
      }

      public static HDPYRouteSubTreeProto getDefaultInstance() {
         return defaultInstance;
      }

      public final Parser<HDPYRouteSubTreeProto> getParserForType() {
         return PARSER;
      }

      protected final Message.Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
         return new HDPYRouteSubTreeProtoBuilder(parent);
      }

      public final Message.Builder toBuilder() {
         return this.createBuilder();
      }

      public final Message.Builder newBuilderForType() {
         return defaultInstance.createBuilder();
      }

      public final Message getDefaultInstanceForType() {
         return defaultInstance;
      }

      static {
         RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "", HDPYRouteSubTreeProto.class.getName());
         defaultInstance = new HDPYRouteSubTreeProto();
         PARSER = new AbstractParser<HDPYRouteSubTreeProto>() {
            private static HDPYRouteSubTreeProto parseMessage(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               HDPYRouteSubTreeProtoBuilder builder = HDPYRouteSubTreeProto.newBuilder();

               try {
                  builder.mergeFrom(input, extensionRegistry);
               } catch (InvalidProtocolBufferException e) {
                  throw e.setUnfinishedMessage(builder.buildPartial());
               } catch (UninitializedMessageException e) {
                  throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
               } catch (IOException e) {
                  throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
               }

               return builder.buildPartial();
            }

            public final HDPYRouteSubTreeProto parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return parseMessage(input, extensionRegistry);
            }
         };
      }

      public static final class HDPYRouteSubTreeProtoBuilder extends GeneratedMessage.Builder<HDPYRouteSubTreeProtoBuilder> implements RecordOrBuilder {
         private int bitField;
         private int nodeCount_;

         protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return PYRouteStorageProto.subTreeAccessorTable.ensureFieldAccessorsInitialized(HDPYRouteSubTreeProto.class, HDPYRouteSubTreeProtoBuilder.class);
         }

         private HDPYRouteSubTreeProtoBuilder() {
            this.nodeCount_ = 0;
         }

         private HDPYRouteSubTreeProtoBuilder(AbstractMessage.BuilderParent parent) {
            super(parent);
            this.nodeCount_ = 0;
         }

         private HDPYRouteSubTreeProtoBuilder resetFields() {
            super.clear();
            this.bitField = 0;
            this.nodeCount_ = 0;
            return this;
         }

         public final Descriptors.Descriptor getDescriptorForType() {
            return PYRouteStorageProto.subTreeDescriptor;
         }

         public final HDPYRouteSubTreeProto build() {
            HDPYRouteSubTreeProto result = this.buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public final HDPYRouteSubTreeProto buildPartial() {
            HDPYRouteSubTreeProto result = new HDPYRouteSubTreeProto(this);
            if (this.bitField != 0) {
               this.copyFieldsTo(result);
            }

            this.onBuilt();
            return result;
         }

         private void copyFieldsTo(HDPYRouteSubTreeProto result) {
            int from_bitField = this.bitField;
            int to_bitField = 0;
            if ((from_bitField & 1) != 0) {
               result.nodeCount_ = this.nodeCount_;
               to_bitField |= 1;
            }

            result.bitField |= to_bitField;
         }

         private HDPYRouteSubTreeProtoBuilder mergeFromMessage(final Message other) {
            if (other instanceof HDPYRouteSubTreeProto) {
               return this.mergeFromSubTree((HDPYRouteSubTreeProto)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public final HDPYRouteSubTreeProtoBuilder mergeFromSubTree(final HDPYRouteSubTreeProto other) {
            if (other == HDPYRouteSubTreeProto.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasNodeCount()) {
                  this.setNodeCount(other.getNodeCount());
               }

               this.mergeUnknownFields(other.getUnknownFields());
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public final HDPYRouteSubTreeProtoBuilder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            if (extensionRegistry == null) {
               throw new NullPointerException();
            } else {
               try {
                  boolean done = false;

                  while(!done) {
                     int tag;
                     switch(tag = input.readTag()) {
                     case 0:
                        done = true;
                        break;
                     case 8:
                        this.nodeCount_ = input.readUInt32();
                        this.bitField |= 1;
                        break;
                     default:
                        if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                           done = true;
                        }
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw e.unwrapIOException();
               } finally {
                  this.onChanged();
               }

               return this;
            }
         }

         public final HDPYRouteSubTreeProtoBuilder setNodeCount(final int value) {
            this.nodeCount_ = value;
            this.bitField |= 1;
            this.onChanged();
            return this;
         }

         public final HDPYRouteSubTreeProtoBuilder clear() {
            return this.resetFields();
         }

         public final HDPYRouteSubTreeProtoBuilder mergeFrom(final Message other) {
            return this.mergeFromMessage(other);
         }

         public final Message getDefaultInstanceForType() {
            return HDPYRouteSubTreeProto.getDefaultInstance();
         }
      }
   }

   public static final class PYRouteNodeProto extends GeneratedMessage implements RecordOrBuilder {
      private int bitField;
      private int flags_ = 0;
      private int wireId_ = 0;
      private int tileId_ = 0;
      private byte memoizedIsInitialized = -1;
      private static final PYRouteNodeProto defaultInstance;
      private static final Parser<PYRouteNodeProto> PARSER;

      private PYRouteNodeProto(GeneratedMessage.Builder<?> builder) {
         super(builder);
      }

      private PYRouteNodeProto() {
      }

      protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
         return routeNodeAccessorTable.ensureFieldAccessorsInitialized(PYRouteNodeProto.class, PYRouteNodeProtoBuilder.class);
      }

      public final boolean hasFlags() {
         if ((this.bitField & 1) != 0) {
            return true;
         } else {
            return false;
         }
      }

      public final int getFlags() {
         return this.flags_;
      }

      public final boolean hasWireId() {
         if ((this.bitField & 2) != 0) {
            return true;
         } else {
            return false;
         }
      }

      public final int getWireId() {
         return this.wireId_;
      }

      public final boolean hasTileId() {
         if ((this.bitField & 4) != 0) {
            return true;
         } else {
            return false;
         }
      }

      public final int getTileId() {
         return this.tileId_;
      }

      public final boolean isInitialized() {
         byte initialized = this.memoizedIsInitialized;
         if (initialized == 1) {
            return true;
         } else if (initialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public final void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField & 1) != 0) {
            output.writeUInt32(1, this.flags_);
         }

         if ((this.bitField & 2) != 0) {
            output.writeUInt32(2, this.wireId_);
         }

         if ((this.bitField & 4) != 0) {
            output.writeUInt32(3, this.tileId_);
         }

         this.getUnknownFields().writeTo(output);
      }

      public final int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField & 1) != 0) {
               size += CodedOutputStream.computeUInt32Size(1, this.flags_);
            }

            if ((this.bitField & 2) != 0) {
               size += CodedOutputStream.computeUInt32Size(2, this.wireId_);
            }

            if ((this.bitField & 4) != 0) {
               size += CodedOutputStream.computeUInt32Size(3, this.tileId_);
            }

            size += this.getUnknownFields().getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public final boolean equals(final Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof PYRouteNodeProto)) {
            return super.equals(obj);
         } else {
            PYRouteNodeProto other = (PYRouteNodeProto)obj;
            if (this.hasFlags() != other.hasFlags()) {
               return false;
            } else if (this.hasFlags() && this.getFlags() != other.getFlags()) {
               return false;
            } else if (this.hasWireId() != other.hasWireId()) {
               return false;
            } else if (this.hasWireId() && this.getWireId() != other.getWireId()) {
               return false;
            } else if (this.hasTileId() != other.hasTileId()) {
               return false;
            } else if (this.hasTileId() && this.getTileId() != other.getTileId()) {
               return false;
            } else if (!this.getUnknownFields().equals(other.getUnknownFields())) {
               return false;
            } else {
               return true;
            }
         }
      }

      public final int hashCode() {
         int memoizedHashCode = this.memoizedHashCode;
         if (memoizedHashCode != 0) {
            return memoizedHashCode;
         } else {
            int hash = 779 + routeNodeDescriptor.hashCode();
            if (this.hasFlags()) {
               hash = (37 * hash + 1) * 53 + this.getFlags();
            }

            if (this.hasWireId()) {
               hash = (37 * hash + 2) * 53 + this.getWireId();
            }

            if (this.hasTileId()) {
               hash = (37 * hash + 3) * 53 + this.getTileId();
            }

            hash = 29 * hash + this.getUnknownFields().hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static PYRouteNodeProtoBuilder newBuilder() {
         return defaultInstance.createBuilder();
      }

      private PYRouteNodeProtoBuilder createBuilder() {
         return this == defaultInstance ? new PYRouteNodeProtoBuilder() : (new PYRouteNodeProtoBuilder()).mergeFromRouteNode(this);
      }

      public static PYRouteNodeProto getDefaultInstance() {
         return defaultInstance;
      }

      public final Parser<PYRouteNodeProto> getParserForType() {
         return PARSER;
      }

      protected final Message.Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
         return new PYRouteNodeProtoBuilder(parent);
      }

      public final Message.Builder toBuilder() {
         return this.createBuilder();
      }

      public final Message.Builder newBuilderForType() {
         return defaultInstance.createBuilder();
      }

      public final Message getDefaultInstanceForType() {
         return defaultInstance;
      }

      static {
         RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "", PYRouteNodeProto.class.getName());
         defaultInstance = new PYRouteNodeProto();
         PARSER = new AbstractParser<PYRouteNodeProto>() {
            private static PYRouteNodeProto parseMessage(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               PYRouteNodeProtoBuilder builder = PYRouteNodeProto.newBuilder();

               try {
                  builder.mergeFrom(input, extensionRegistry);
               } catch (InvalidProtocolBufferException e) {
                  throw e.setUnfinishedMessage(builder.buildPartial());
               } catch (UninitializedMessageException e) {
                  throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
               } catch (IOException e) {
                  throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
               }

               return builder.buildPartial();
            }

            public final PYRouteNodeProto parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return parseMessage(input, extensionRegistry);
            }
         };
      }

      public static final class PYRouteNodeProtoBuilder extends GeneratedMessage.Builder<PYRouteNodeProtoBuilder> implements RecordOrBuilder {
         private int bitField;
         private int flags_;
         private int wireId_;
         private int tileId_;

         protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return PYRouteStorageProto.routeNodeAccessorTable.ensureFieldAccessorsInitialized(PYRouteNodeProto.class, PYRouteNodeProtoBuilder.class);
         }

         private PYRouteNodeProtoBuilder() {
            this.flags_ = 0;
            this.wireId_ = 0;
            this.tileId_ = 0;
         }

         private PYRouteNodeProtoBuilder(AbstractMessage.BuilderParent parent) {
            super(parent);
            this.flags_ = 0;
            this.wireId_ = 0;
            this.tileId_ = 0;
         }

         private PYRouteNodeProtoBuilder resetFields() {
            super.clear();
            this.bitField = 0;
            this.flags_ = 0;
            this.wireId_ = 0;
            this.tileId_ = 0;
            return this;
         }

         public final Descriptors.Descriptor getDescriptorForType() {
            return PYRouteStorageProto.routeNodeDescriptor;
         }

         public final PYRouteNodeProto build() {
            PYRouteNodeProto result = this.buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public final PYRouteNodeProto buildPartial() {
            PYRouteNodeProto result = new PYRouteNodeProto(this);
            if (this.bitField != 0) {
               this.copyFieldsTo(result);
            }

            this.onBuilt();
            return result;
         }

         private void copyFieldsTo(PYRouteNodeProto result) {
            int from_bitField = this.bitField;
            int to_bitField = 0;
            if ((from_bitField & 1) != 0) {
               result.flags_ = this.flags_;
               to_bitField |= 1;
            }

            if ((from_bitField & 2) != 0) {
               result.wireId_ = this.wireId_;
               to_bitField |= 2;
            }

            if ((from_bitField & 4) != 0) {
               result.tileId_ = this.tileId_;
               to_bitField |= 4;
            }

            result.bitField |= to_bitField;
         }

         private PYRouteNodeProtoBuilder mergeFromMessage(final Message other) {
            if (other instanceof PYRouteNodeProto) {
               return this.mergeFromRouteNode((PYRouteNodeProto)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public final PYRouteNodeProtoBuilder mergeFromRouteNode(final PYRouteNodeProto other) {
            if (other == PYRouteNodeProto.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasFlags()) {
                  this.setFlags(other.getFlags());
               }

               if (other.hasWireId()) {
                  this.setWireId(other.getWireId());
               }

               if (other.hasTileId()) {
                  this.setTileId(other.getTileId());
               }

               this.mergeUnknownFields(other.getUnknownFields());
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public final PYRouteNodeProtoBuilder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            if (extensionRegistry == null) {
               throw new NullPointerException();
            } else {
               try {
                  boolean done = false;

                  while(!done) {
                     int tag;
                     switch(tag = input.readTag()) {
                     case 0:
                        done = true;
                        break;
                     case 8:
                        this.flags_ = input.readUInt32();
                        this.bitField |= 1;
                        break;
                     case 16:
                        this.wireId_ = input.readUInt32();
                        this.bitField |= 2;
                        break;
                     case 24:
                        this.tileId_ = input.readUInt32();
                        this.bitField |= 4;
                        break;
                     default:
                        if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                           done = true;
                        }
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw e.unwrapIOException();
               } finally {
                  this.onChanged();
               }

               return this;
            }
         }

         public final PYRouteNodeProtoBuilder setFlags(final int value) {
            this.flags_ = value;
            this.bitField |= 1;
            this.onChanged();
            return this;
         }

         public final PYRouteNodeProtoBuilder setWireId(final int value) {
            this.wireId_ = value;
            this.bitField |= 2;
            this.onChanged();
            return this;
         }

         public final PYRouteNodeProtoBuilder setTileId(final int value) {
            this.tileId_ = value;
            this.bitField |= 4;
            this.onChanged();
            return this;
         }

         public final PYRouteNodeProtoBuilder clear() {
            return this.resetFields();
         }

         public final PYRouteNodeProtoBuilder mergeFrom(final Message other) {
            return this.mergeFromMessage(other);
         }

         public final Message getDefaultInstanceForType() {
            return PYRouteNodeProto.getDefaultInstance();
         }
      }
   }

   public static final class PYTileTypeProto extends GeneratedMessage implements RecordOrBuilder {
      private int bitField;
      private ByteString name_ = ByteString.EMPTY;
      private Internal.IntList wire_ = emptyIntList();
      private byte memoizedIsInitialized = -1;
      private static final PYTileTypeProto defaultInstance;
      private static final Parser<PYTileTypeProto> PARSER;

      private PYTileTypeProto(GeneratedMessage.Builder<?> builder) {
         super(builder);
      }

      private PYTileTypeProto() {
         this.name_ = ByteString.EMPTY;
         this.wire_ = emptyIntList();
      }

      protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
         return tileTypeAccessorTable.ensureFieldAccessorsInitialized(PYTileTypeProto.class, PYTileTypeProtoBuilder.class);
      }

      public final boolean hasName() {
         if ((this.bitField & 1) != 0) {
            return true;
         } else {
            return false;
         }
      }

      public final ByteString getName() {
         return this.name_;
      }

      public final int getWireCount() {
         return this.wire_.size();
      }

      public final int getWire(final int index) {
         return this.wire_.getInt(index);
      }

      public final boolean isInitialized() {
         byte initialized = this.memoizedIsInitialized;
         if (initialized == 1) {
            return true;
         } else if (initialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public final void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField & 1) != 0) {
            output.writeBytes(1, this.name_);
         }

         for(int i = 0; i < this.wire_.size(); ++i) {
            output.writeUInt32(2, this.wire_.getInt(i));
         }

         this.getUnknownFields().writeTo(output);
      }

      public final int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField & 1) != 0) {
               size += CodedOutputStream.computeBytesSize(1, this.name_);
            }

            int dataSize = 0;

            for(int i = 0; i < this.wire_.size(); ++i) {
               dataSize += CodedOutputStream.computeUInt32SizeNoTag(this.wire_.getInt(i));
            }

            size += dataSize;
            size += 1 * this.wire_.size();
            size += this.getUnknownFields().getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public final boolean equals(final Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof PYTileTypeProto)) {
            return super.equals(obj);
         } else {
            PYTileTypeProto other = (PYTileTypeProto)obj;
            if (this.hasName() != other.hasName()) {
               return false;
            } else if (this.hasName() && !this.getName().equals(other.getName())) {
               return false;
            } else if (!this.wire_.equals(other.wire_)) {
               return false;
            } else if (!this.getUnknownFields().equals(other.getUnknownFields())) {
               return false;
            } else {
               return true;
            }
         }
      }

      public final int hashCode() {
         int memoizedHashCode = this.memoizedHashCode;
         if (memoizedHashCode != 0) {
            return memoizedHashCode;
         } else {
            int hash = 779 + tileTypeDescriptor.hashCode();
            if (this.hasName()) {
               hash = (37 * hash + 1) * 53 + this.getName().hashCode();
            }

            if (this.getWireCount() > 0) {
               hash = (37 * hash + 2) * 53 + this.wire_.hashCode();
            }

            hash = 29 * hash + this.getUnknownFields().hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static PYTileTypeProtoBuilder newBuilder() {
         return defaultInstance.createBuilder();
      }

      private PYTileTypeProtoBuilder createBuilder() {
         return this == defaultInstance ? new PYTileTypeProtoBuilder() : (new PYTileTypeProtoBuilder()).mergeFromTileType(this);
      }

      public static PYTileTypeProto getDefaultInstance() {
         return defaultInstance;
      }

      public final Parser<PYTileTypeProto> getParserForType() {
         return PARSER;
      }

      protected final Message.Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
         return new PYTileTypeProtoBuilder(parent);
      }

      public final Message.Builder toBuilder() {
         return this.createBuilder();
      }

      public final Message.Builder newBuilderForType() {
         return defaultInstance.createBuilder();
      }

      public final Message getDefaultInstanceForType() {
         return defaultInstance;
      }

      static {
         RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "", PYTileTypeProto.class.getName());
         defaultInstance = new PYTileTypeProto();
         PARSER = new AbstractParser<PYTileTypeProto>() {
            private static PYTileTypeProto parseMessage(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               PYTileTypeProtoBuilder builder = PYTileTypeProto.newBuilder();

               try {
                  builder.mergeFrom(input, extensionRegistry);
               } catch (InvalidProtocolBufferException e) {
                  throw e.setUnfinishedMessage(builder.buildPartial());
               } catch (UninitializedMessageException e) {
                  throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
               } catch (IOException e) {
                  throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
               }

               return builder.buildPartial();
            }

            public final PYTileTypeProto parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return parseMessage(input, extensionRegistry);
            }
         };
      }

      public static final class PYTileTypeProtoBuilder extends GeneratedMessage.Builder<PYTileTypeProtoBuilder> implements RecordOrBuilder {
         private int bitField;
         private ByteString name_;
         private Internal.IntList wire_;

         protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return PYRouteStorageProto.tileTypeAccessorTable.ensureFieldAccessorsInitialized(PYTileTypeProto.class, PYTileTypeProtoBuilder.class);
         }

         private PYTileTypeProtoBuilder() {
            this.name_ = ByteString.EMPTY;
            this.wire_ = PYTileTypeProto.emptyIntList();
         }

         private PYTileTypeProtoBuilder(AbstractMessage.BuilderParent parent) {
            super(parent);
            this.name_ = ByteString.EMPTY;
            this.wire_ = PYTileTypeProto.emptyIntList();
         }

         private PYTileTypeProtoBuilder resetFields() {
            super.clear();
            this.bitField = 0;
            this.name_ = ByteString.EMPTY;
            this.wire_ = PYTileTypeProto.emptyIntList();
            return this;
         }

         public final Descriptors.Descriptor getDescriptorForType() {
            return PYRouteStorageProto.tileTypeDescriptor;
         }

         public final PYTileTypeProto build() {
            PYTileTypeProto result = this.buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public final PYTileTypeProto buildPartial() {
            PYTileTypeProto result = new PYTileTypeProto(this);
            if (this.bitField != 0) {
               this.copyFieldsTo(result);
            }

            this.onBuilt();
            return result;
         }

         private void copyFieldsTo(PYTileTypeProto result) {
            int from_bitField = this.bitField;
            int to_bitField = 0;
            if ((from_bitField & 1) != 0) {
               result.name_ = this.name_;
               to_bitField |= 1;
            }

            if ((from_bitField & 2) != 0) {
               this.wire_.makeImmutable();
               result.wire_ = this.wire_;
            }

            result.bitField |= to_bitField;
         }

         private PYTileTypeProtoBuilder mergeFromMessage(final Message other) {
            if (other instanceof PYTileTypeProto) {
               return this.mergeFromTileType((PYTileTypeProto)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public final PYTileTypeProtoBuilder mergeFromTileType(final PYTileTypeProto other) {
            if (other == PYTileTypeProto.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasName()) {
                  this.setName(other.getName());
               }

               if (!other.wire_.isEmpty()) {
                  if (this.wire_.isEmpty()) {
                     this.wire_ = other.wire_;
                     this.wire_.makeImmutable();
                     this.bitField |= 2;
                  } else {
                     this.ensureWireIsMutable();
                     this.wire_.addAll(other.wire_);
                  }

                  this.onChanged();
               }

               this.mergeUnknownFields(other.getUnknownFields());
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public final PYTileTypeProtoBuilder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            if (extensionRegistry == null) {
               throw new NullPointerException();
            } else {
               try {
                  boolean done = false;

                  while(!done) {
                     int tag;
                     switch(tag = input.readTag()) {
                     case 0:
                        done = true;
                        break;
                     case 10:
                        this.name_ = input.readBytes();
                        this.bitField |= 1;
                        break;
                     case 16:
                        int value = input.readUInt32();
                        this.ensureWireIsMutable();
                        this.wire_.addInt(value);
                        break;
                     case 18:
                        // packed encoding of the wire list
                        int length = input.readRawVarint32();
                        int limit = input.pushLimit(length);
                        this.ensureWireIsMutable();

                        while(input.getBytesUntilLimit() > 0) {
                           this.wire_.addInt(input.readUInt32());
                        }

                        input.popLimit(limit);
                        break;
                     default:
                        if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                           done = true;
                        }
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw e.unwrapIOException();
               } finally {
                  this.onChanged();
               }

               return this;
            }
         }

         public final PYTileTypeProtoBuilder setName(final ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.name_ = value;
               this.bitField |= 1;
               this.onChanged();
               return this;
            }
         }

         private void ensureWireIsMutable() {
            if (!this.wire_.isModifiable()) {
               this.wire_ = PYTileTypeProto.makeMutableCopy(this.wire_);
            }

            this.bitField |= 2;
         }

         public final PYTileTypeProtoBuilder addWire(final int value) {
            this.ensureWireIsMutable();
            this.wire_.addInt(value);
            this.bitField |= 2;
            this.onChanged();
            return this;
         }

         public final PYTileTypeProtoBuilder clear() {
            return this.resetFields();
         }

         public final PYTileTypeProtoBuilder mergeFrom(final Message other) {
            return this.mergeFromMessage(other);
         }

         public final Message getDefaultInstanceForType() {
            return PYTileTypeProto.getDefaultInstance();
         }
      }
   }

   public static final class PYRouteStorageHeaderProto extends GeneratedMessage implements RecordOrBuilder {
      private int bitField;
      private int headerTag_ = 0;
      private ByteString header_ = ByteString.EMPTY;
      private int version_ = 0;
      private byte memoizedIsInitialized = -1;
      private static final PYRouteStorageHeaderProto defaultInstance;
      private static final Parser<PYRouteStorageHeaderProto> PARSER;

      private PYRouteStorageHeaderProto(GeneratedMessage.Builder<?> builder) {
         super(builder);
      }

      private PYRouteStorageHeaderProto() {
         this.header_ = ByteString.EMPTY;
      }

      protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
         return routeStorageHeaderAccessorTable.ensureFieldAccessorsInitialized(PYRouteStorageHeaderProto.class, PYRouteStorageHeaderProtoBuilder.class);
      }

      public final boolean hasHeaderTag() {
         if ((this.bitField & 1) != 0) {
            return true;
         } else {
            return false;
         }
      }

      public final int getHeaderTag() {
         return this.headerTag_;
      }

      public final boolean hasHeader() {
         if ((this.bitField & 2) != 0) {
            return true;
         } else {
            return false;
         }
      }

      public final ByteString getHeader() {
         return this.header_;
      }

      public final boolean hasVersion() {
         if ((this.bitField & 4) != 0) {
            return true;
         } else {
            return false;
         }
      }

      public final int getVersion() {
         return this.version_;
      }

      public final boolean isInitialized() {
         byte initialized = this.memoizedIsInitialized;
         if (initialized == 1) {
            return true;
         } else if (initialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public final void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField & 1) != 0) {
            output.writeUInt32(1, this.headerTag_);
         }

         if ((this.bitField & 2) != 0) {
            output.writeBytes(2, this.header_);
         }

         if ((this.bitField & 4) != 0) {
            output.writeUInt32(3, this.version_);
         }

         this.getUnknownFields().writeTo(output);
      }

      public final int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField & 1) != 0) {
               size += CodedOutputStream.computeUInt32Size(1, this.headerTag_);
            }

            if ((this.bitField & 2) != 0) {
               size += CodedOutputStream.computeBytesSize(2, this.header_);
            }

            if ((this.bitField & 4) != 0) {
               size += CodedOutputStream.computeUInt32Size(3, this.version_);
            }

            size += this.getUnknownFields().getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public final boolean equals(final Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof PYRouteStorageHeaderProto)) {
            return super.equals(obj);
         } else {
            PYRouteStorageHeaderProto other = (PYRouteStorageHeaderProto)obj;
            if (this.hasHeaderTag() != other.hasHeaderTag()) {
               return false;
            } else if (this.hasHeaderTag() && this.getHeaderTag() != other.getHeaderTag()) {
               return false;
            } else if (this.hasHeader() != other.hasHeader()) {
               return false;
            } else if (this.hasHeader() && !this.getHeader().equals(other.getHeader())) {
               return false;
            } else if (this.hasVersion() != other.hasVersion()) {
               return false;
            } else if (this.hasVersion() && this.getVersion() != other.getVersion()) {
               return false;
            } else if (!this.getUnknownFields().equals(other.getUnknownFields())) {
               return false;
            } else {
               return true;
            }
         }
      }

      public final int hashCode() {
         int memoizedHashCode = this.memoizedHashCode;
         if (memoizedHashCode != 0) {
            return memoizedHashCode;
         } else {
            int hash = 779 + routeStorageHeaderDescriptor.hashCode();
            if (this.hasHeaderTag()) {
               hash = (37 * hash + 1) * 53 + this.getHeaderTag();
            }

            if (this.hasHeader()) {
               hash = (37 * hash + 2) * 53 + this.getHeader().hashCode();
            }

            if (this.hasVersion()) {
               hash = (37 * hash + 3) * 53 + this.getVersion();
            }

            hash = 29 * hash + this.getUnknownFields().hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static PYRouteStorageHeaderProtoBuilder newBuilder() {
         return defaultInstance.createBuilder();
      }

      private PYRouteStorageHeaderProtoBuilder createBuilder() {
         return this == defaultInstance ? new PYRouteStorageHeaderProtoBuilder() : (new PYRouteStorageHeaderProtoBuilder()).mergeFromRouteStorageHeader(this);
      }

      public static PYRouteStorageHeaderProto getDefaultInstance() {
         return defaultInstance;
      }

      public final Parser<PYRouteStorageHeaderProto> getParserForType() {
         return PARSER;
      }

      protected final Message.Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
         return new PYRouteStorageHeaderProtoBuilder(parent);
      }

      public final Message.Builder toBuilder() {
         return this.createBuilder();
      }

      public final Message.Builder newBuilderForType() {
         return defaultInstance.createBuilder();
      }

      public final Message getDefaultInstanceForType() {
         return defaultInstance;
      }

      static {
         RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "", PYRouteStorageHeaderProto.class.getName());
         defaultInstance = new PYRouteStorageHeaderProto();
         PARSER = new AbstractParser<PYRouteStorageHeaderProto>() {
            private static PYRouteStorageHeaderProto parseMessage(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               PYRouteStorageHeaderProtoBuilder builder = PYRouteStorageHeaderProto.newBuilder();

               try {
                  builder.mergeFrom(input, extensionRegistry);
               } catch (InvalidProtocolBufferException e) {
                  throw e.setUnfinishedMessage(builder.buildPartial());
               } catch (UninitializedMessageException e) {
                  throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
               } catch (IOException e) {
                  throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
               }

               return builder.buildPartial();
            }

            public final PYRouteStorageHeaderProto parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
               return parseMessage(input, extensionRegistry);
            }
         };
      }

      public static final class PYRouteStorageHeaderProtoBuilder extends GeneratedMessage.Builder<PYRouteStorageHeaderProtoBuilder> implements RecordOrBuilder {
         private int bitField;
         private int headerTag_;
         private ByteString header_;
         private int version_;

         protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return PYRouteStorageProto.routeStorageHeaderAccessorTable.ensureFieldAccessorsInitialized(PYRouteStorageHeaderProto.class, PYRouteStorageHeaderProtoBuilder.class);
         }

         private PYRouteStorageHeaderProtoBuilder() {
            this.headerTag_ = 0;
            this.header_ = ByteString.EMPTY;
            this.version_ = 0;
         }

         private PYRouteStorageHeaderProtoBuilder(AbstractMessage.BuilderParent parent) {
            super(parent);
            this.headerTag_ = 0;
            this.header_ = ByteString.EMPTY;
            this.version_ = 0;
         }

         private PYRouteStorageHeaderProtoBuilder resetFields() {
            super.clear();
            this.bitField = 0;
            this.headerTag_ = 0;
            this.header_ = ByteString.EMPTY;
            this.version_ = 0;
            return this;
         }

         public final Descriptors.Descriptor getDescriptorForType() {
            return PYRouteStorageProto.routeStorageHeaderDescriptor;
         }

         public final PYRouteStorageHeaderProto build() {
            PYRouteStorageHeaderProto result = this.buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public final PYRouteStorageHeaderProto buildPartial() {
            PYRouteStorageHeaderProto result = new PYRouteStorageHeaderProto(this);
            if (this.bitField != 0) {
               this.copyFieldsTo(result);
            }

            this.onBuilt();
            return result;
         }

         private void copyFieldsTo(PYRouteStorageHeaderProto result) {
            int from_bitField = this.bitField;
            int to_bitField = 0;
            if ((from_bitField & 1) != 0) {
               result.headerTag_ = this.headerTag_;
               to_bitField |= 1;
            }

            if ((from_bitField & 2) != 0) {
               result.header_ = this.header_;
               to_bitField |= 2;
            }

            if ((from_bitField & 4) != 0) {
               result.version_ = this.version_;
               to_bitField |= 4;
            }

            result.bitField |= to_bitField;
         }

         private PYRouteStorageHeaderProtoBuilder mergeFromMessage(final Message other) {
            if (other instanceof PYRouteStorageHeaderProto) {
               return this.mergeFromRouteStorageHeader((PYRouteStorageHeaderProto)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public final PYRouteStorageHeaderProtoBuilder mergeFromRouteStorageHeader(final PYRouteStorageHeaderProto other) {
            if (other == PYRouteStorageHeaderProto.getDefaultInstance()) {
               return this;
            } else {
               if (other.hasHeaderTag()) {
                  this.setHeaderTag(other.getHeaderTag());
               }

               if (other.hasHeader()) {
                  this.setHeader(other.getHeader());
               }

               if (other.hasVersion()) {
                  this.setVersion(other.getVersion());
               }

               this.mergeUnknownFields(other.getUnknownFields());
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public final PYRouteStorageHeaderProtoBuilder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
            if (extensionRegistry == null) {
               throw new NullPointerException();
            } else {
               try {
                  boolean done = false;

                  while(!done) {
                     int tag;
                     switch(tag = input.readTag()) {
                     case 0:
                        done = true;
                        break;
                     case 8:
                        this.headerTag_ = input.readUInt32();
                        this.bitField |= 1;
                        break;
                     case 18:
                        this.header_ = input.readBytes();
                        this.bitField |= 2;
                        break;
                     case 24:
                        this.version_ = input.readUInt32();
                        this.bitField |= 4;
                        break;
                     default:
                        if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                           done = true;
                        }
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  throw e.unwrapIOException();
               } finally {
                  this.onChanged();
               }

               return this;
            }
         }

         public final PYRouteStorageHeaderProtoBuilder setHeaderTag(final int value) {
            this.headerTag_ = value;
            this.bitField |= 1;
            this.onChanged();
            return this;
         }

         public final PYRouteStorageHeaderProtoBuilder setHeader(final ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.header_ = value;
               this.bitField |= 2;
               this.onChanged();
               return this;
            }
         }

         public final PYRouteStorageHeaderProtoBuilder setVersion(final int value) {
            this.version_ = value;
            this.bitField |= 4;
            this.onChanged();
            return this;
         }

         public final PYRouteStorageHeaderProtoBuilder clear() {
            return this.resetFields();
         }

         public final PYRouteStorageHeaderProtoBuilder mergeFrom(final Message other) {
            return this.mergeFromMessage(other);
         }

         public final Message getDefaultInstanceForType() {
            return PYRouteStorageHeaderProto.getDefaultInstance();
         }
      }
   }
}
