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
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

public final class PlaceDbProtos {
    private static final GeneratedMessage.FieldAccessorTable internal_static_unnamed_HDPLPlaceDBHeader_fieldAccessorTable;
    private static final GeneratedMessage.FieldAccessorTable internal_static_unnamed_HDPLPlaceDBManualSiteRouteProto_fieldAccessorTable;
    private static final GeneratedMessage.FieldAccessorTable internal_static_unnamed_HDPLPlaceDBSiteBlockLocProto_fieldAccessorTable;
    private static final GeneratedMessage.FieldAccessorTable internal_static_unnamed_HDPLPlaceDBSiteCfgPipProto_fieldAccessorTable;
    private static final GeneratedMessage.FieldAccessorTable internal_static_unnamed_HDPLPlaceDBSiteContentHeader_fieldAccessorTable;
    private static final GeneratedMessage.FieldAccessorTable internal_static_unnamed_HDPLPlaceDBSiteInstProto_fieldAccessorTable;
    private static final GeneratedMessage.FieldAccessorTable internal_static_unnamed_HDPLPlaceDBSiteInstTermProto_fieldAccessorTable;
    private static final GeneratedMessage.FieldAccessorTable internal_static_unnamed_HDPLPlaceDBSiteTermProto_fieldAccessorTable;
    private static final GeneratedMessage.FieldAccessorTable internal_static_unnamed_HDPLPlaceDBSitesHeader_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_unnamed_HDPLPlaceDBHeader_descriptor;
    private static final Descriptors.Descriptor internal_static_unnamed_HDPLPlaceDBManualSiteRouteProto_descriptor;
    private static final Descriptors.Descriptor internal_static_unnamed_HDPLPlaceDBSiteBlockLocProto_descriptor;
    private static final Descriptors.Descriptor internal_static_unnamed_HDPLPlaceDBSiteCfgPipProto_descriptor;
    private static final Descriptors.Descriptor internal_static_unnamed_HDPLPlaceDBSiteContentHeader_descriptor;
    private static final Descriptors.Descriptor internal_static_unnamed_HDPLPlaceDBSiteInstProto_descriptor;
    private static final Descriptors.Descriptor internal_static_unnamed_HDPLPlaceDBSiteInstTermProto_descriptor;
    private static final Descriptors.Descriptor internal_static_unnamed_HDPLPlaceDBSiteTermProto_descriptor;
    private static final Descriptors.Descriptor internal_static_unnamed_HDPLPlaceDBSitesHeader_descriptor;
    private static Descriptors.FileDescriptor descriptor;

    static {
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "",
                PlaceDbProtos.class.getName());
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u0013HDPLPlaceDBPb.proto\"_\n\u0011HDPLPlaceDBHeader\u0012\u0010\n\bmagicTag\u0018\u0001 \u0001(\u000f\u0012\u000e\n\u0006header\u0018\u0002 \u0001(\f\u0012\u000f\n\u0007version\u0018\u0003 \u0001(\u000f\u0012\u0017\n\u000fuseRawSiteNames\u0018\u0004 \u0001(\b\"1\n\u0016HDPLPlaceDBSitesHeader\u0012\u0017\n\u000fnumSitesWritten\u0018\u0001 \u0001(\u0010\"r\n\u001cHDPLPlaceDBSiteContentHeader\u0012\u0011\n\tsignature\u0018\u0001 \u0001(\u000f\u0012\u0016\n\u000enextSiteOffset\u0018\u0002 \u0001(\u0010\u0012\u0010\n\bsiteName\u0018\u0003 \u0001(\f\u0012\u0015\n\rsiteTypeCatId\u0018\u0004 \u0001(\u0007\"w\n\"HDPLPlaceSiteContentsInstTermProto\u0012\u0012\n\ninstNameId\u0018\u0001 \u0001(\r\u0012\u0018\n\u0010libCellTypeCatId\u0018\u0002 \u0001(\r\u0012\u0014\n\finstTermName\u0018\u0003 \u0001(\f\u0012\r\n\u0005fixed\u0018\u0004 \u0003(\b\"w\n\u001eHDPLPlaceSiteContentsInstProto\u0012\u0012\n\ninstNameId\u0018\u0001 \u0001(\r\u0012\u0018\n\u0010libCellTypeCatId\u0018\u0002 \u0001(\r\u0012\u0011\n\tsiteFixed\u0018\u0003 \u0001(\b\u0012\u0014\n\felementFixed\u0018\u0004 \u0001(\b\"q\n HDPLPlaceSiteContentsCfgPipProto\u0012\u0014\n\felementCatId\u0018\u0001 \u0001(\r\u0012\u0014\n\ffromPinCatId\u0018\u0002 \u0001(\r\u0012\u0012\n\ntoPinCatId\u0018\u0003 \u0001(\r\u0012\r\n\u0005state\u0018\u0004 \u0001(\r\"m\n\u0016HDPLPlaceTerminalProto\u0012\u0014\n\fterminalName\u0018\u0001 \u0001(\f\u0012\u0014\n\felementCatId\u0018\u0002 \u0001(\r\u0012\u0011\n\tsiteFixed\u0018\u0003 \u0001(\b\u0012\u0014\n\felementFixed\u0018\u0004 \u0001(\b\"\u009c\u0001\n\u0016HDPLPlaceBlockLocProto\u0012\u0010\n\bsiteName\u0018\u0001 \u0001(\f\u0012\u0015\n\rsiteTypeCatId\u0018\u0002 \u0001(\r\u0012\u0014\n\felementCatId\u0018\u0003 \u0001(\r\u0012\u001a\n\u000bnullElement\u0018\u0004 \u0001(\b:\u0005false\u0012\u0011\n\tsiteFixed\u0018\u0005 \u0001(\b\u0012\u0014\n\felementFixed\u0018\u0006 \u0001(\b\"1\n\u001dHDPLPlaceManualSiteRouteProto\u0012\u0010\n\bsiteName\u0018\u0001 \u0001(\fB\u001c\n\u001acom.xilinx.rapidwright.dcp"},
                new Descriptors.FileDescriptor[0]);
        internal_static_unnamed_HDPLPlaceDBHeader_descriptor = descriptor.getMessageTypes().get(0);
        internal_static_unnamed_HDPLPlaceDBHeader_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_unnamed_HDPLPlaceDBHeader_descriptor,
                new String[]{"MagicTag", "Header", "Version", "UseRawSiteNames"});
        internal_static_unnamed_HDPLPlaceDBSitesHeader_descriptor = descriptor.getMessageTypes().get(1);
        internal_static_unnamed_HDPLPlaceDBSitesHeader_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_unnamed_HDPLPlaceDBSitesHeader_descriptor,
                new String[]{"NumSitesWritten"});
        internal_static_unnamed_HDPLPlaceDBSiteContentHeader_descriptor = descriptor.getMessageTypes().get(2);
        internal_static_unnamed_HDPLPlaceDBSiteContentHeader_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_unnamed_HDPLPlaceDBSiteContentHeader_descriptor,
                new String[]{"Signature", "NextSiteOffset", "SiteName", "SiteTypeCatId"});
        internal_static_unnamed_HDPLPlaceDBSiteInstTermProto_descriptor = descriptor.getMessageTypes().get(3);
        internal_static_unnamed_HDPLPlaceDBSiteInstTermProto_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_unnamed_HDPLPlaceDBSiteInstTermProto_descriptor,
                new String[]{"InstNameId", "LibCellTypeCatId", "InstTermName", "Fixed"});
        internal_static_unnamed_HDPLPlaceDBSiteInstProto_descriptor = descriptor.getMessageTypes().get(4);
        internal_static_unnamed_HDPLPlaceDBSiteInstProto_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_unnamed_HDPLPlaceDBSiteInstProto_descriptor,
                new String[]{"InstNameId", "LibCellTypeCatId", "SiteFixed", "ElementFixed"});
        internal_static_unnamed_HDPLPlaceDBSiteCfgPipProto_descriptor = descriptor.getMessageTypes().get(5);
        internal_static_unnamed_HDPLPlaceDBSiteCfgPipProto_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_unnamed_HDPLPlaceDBSiteCfgPipProto_descriptor,
                new String[]{"ElementCatId", "FromPinCatId", "ToPinCatId", "State"});
        internal_static_unnamed_HDPLPlaceDBSiteTermProto_descriptor = descriptor.getMessageTypes().get(6);
        internal_static_unnamed_HDPLPlaceDBSiteTermProto_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_unnamed_HDPLPlaceDBSiteTermProto_descriptor,
                new String[]{"TerminalName", "ElementCatId", "SiteFixed", "ElementFixed"});
        internal_static_unnamed_HDPLPlaceDBSiteBlockLocProto_descriptor = descriptor.getMessageTypes().get(7);
        internal_static_unnamed_HDPLPlaceDBSiteBlockLocProto_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_unnamed_HDPLPlaceDBSiteBlockLocProto_descriptor,
                new String[]{"SiteName", "SiteTypeCatId", "ElementCatId", "NullElement", "SiteFixed", "ElementFixed"});
        internal_static_unnamed_HDPLPlaceDBManualSiteRouteProto_descriptor = descriptor.getMessageTypes().get(8);
        internal_static_unnamed_HDPLPlaceDBManualSiteRouteProto_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_unnamed_HDPLPlaceDBManualSiteRouteProto_descriptor,
                new String[]{"SiteName"});
        descriptor.resolveAllFeaturesImmutable();
    }

    private PlaceDbProtos() {
    }

    public static final class BlockLocProto extends GeneratedMessage implements RecordOrBuilder {
        private static final BlockLocProto defaultInstance;
        private static final Parser<BlockLocProto> PARSER;
        private int bitField0_;
        private ByteString siteName_;
        private int siteTypeCatId_;
        private int elementCatId_;
        private boolean nullElement_;
        private boolean siteFixed_;
        private boolean elementFixed_;
        private byte memoizedIsInitialized;

        static {
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "",
                    BlockLocProto.class.getName());
            defaultInstance = new BlockLocProto();
            PARSER = new AbstractParser<BlockLocProto>() {
                private static BlockLocProto parseMessage(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    BlockLocProto.Builder builder = BlockLocProto.newBuilder();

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

                @Override
                public BlockLocProto parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }
            };
        }

        private BlockLocProto(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.siteName_ = ByteString.EMPTY;
            this.siteTypeCatId_ = 0;
            this.elementCatId_ = 0;
            this.nullElement_ = false;
            this.siteFixed_ = false;
            this.elementFixed_ = false;
            this.memoizedIsInitialized = -1;
        }

        private BlockLocProto() {
            this.siteName_ = ByteString.EMPTY;
            this.siteTypeCatId_ = 0;
            this.elementCatId_ = 0;
            this.nullElement_ = false;
            this.siteFixed_ = false;
            this.elementFixed_ = false;
            this.memoizedIsInitialized = -1;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteBlockLocProto_fieldAccessorTable.ensureFieldAccessorsInitialized(BlockLocProto.class, Builder.class);
        }

        public boolean hasSiteName() {
            return (this.bitField0_ & 1) != 0;
        }

        public ByteString getSiteName() {
            return this.siteName_;
        }

        public boolean hasSiteTypeCatId() {
            return (this.bitField0_ & 2) != 0;
        }

        public int getSiteTypeCatId() {
            return this.siteTypeCatId_;
        }

        public boolean hasElementCatId() {
            return (this.bitField0_ & 4) != 0;
        }

        public int getElementCatId() {
            return this.elementCatId_;
        }

        public boolean hasNullElement() {
            return (this.bitField0_ & 8) != 0;
        }

        public boolean getNullElement() {
            return this.nullElement_;
        }

        public boolean hasSiteFixed() {
            return (this.bitField0_ & 16) != 0;
        }

        public boolean getSiteFixed() {
            return this.siteFixed_;
        }

        public boolean hasElementFixed() {
            return (this.bitField0_ & 32) != 0;
        }

        public boolean getElementFixed() {
            return this.elementFixed_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(1, this.siteName_);
            }

            if ((this.bitField0_ & 2) != 0) {
                output.writeUInt32(2, this.siteTypeCatId_);
            }

            if ((this.bitField0_ & 4) != 0) {
                output.writeUInt32(3, this.elementCatId_);
            }

            if ((this.bitField0_ & 8) != 0) {
                output.writeBool(4, this.nullElement_);
            }

            if ((this.bitField0_ & 16) != 0) {
                output.writeBool(5, this.siteFixed_);
            }

            if ((this.bitField0_ & 32) != 0) {
                output.writeBool(6, this.elementFixed_);
            }

            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputStream.computeBytesSize(1, this.siteName_);
                }

                if ((this.bitField0_ & 2) != 0) {
                    size += CodedOutputStream.computeUInt32Size(2, this.siteTypeCatId_);
                }

                if ((this.bitField0_ & 4) != 0) {
                    size += CodedOutputStream.computeUInt32Size(3, this.elementCatId_);
                }

                if ((this.bitField0_ & 8) != 0) {
                    size += CodedOutputStream.computeBoolSize(4, this.nullElement_);
                }

                if ((this.bitField0_ & 16) != 0) {
                    size += CodedOutputStream.computeBoolSize(5, this.siteFixed_);
                }

                if ((this.bitField0_ & 32) != 0) {
                    size += CodedOutputStream.computeBoolSize(6, this.elementFixed_);
                }

                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof BlockLocProto)) {
                return super.equals(obj);
            } else {
                BlockLocProto other = (BlockLocProto)obj;
                if (this.hasSiteName() != other.hasSiteName()) {
                    return false;
                } else if (this.hasSiteName() && !this.getSiteName().equals(other.getSiteName())) {
                    return false;
                } else if (this.hasSiteTypeCatId() != other.hasSiteTypeCatId()) {
                    return false;
                } else if (this.hasSiteTypeCatId() && this.getSiteTypeCatId() != other.getSiteTypeCatId()) {
                    return false;
                } else if (this.hasElementCatId() != other.hasElementCatId()) {
                    return false;
                } else if (this.hasElementCatId() && this.getElementCatId() != other.getElementCatId()) {
                    return false;
                } else if (this.hasNullElement() != other.hasNullElement()) {
                    return false;
                } else if (this.hasNullElement() && this.getNullElement() != other.getNullElement()) {
                    return false;
                } else if (this.hasSiteFixed() != other.hasSiteFixed()) {
                    return false;
                } else if (this.hasSiteFixed() && this.getSiteFixed() != other.getSiteFixed()) {
                    return false;
                } else if (this.hasElementFixed() != other.hasElementFixed()) {
                    return false;
                } else if (this.hasElementFixed() && this.getElementFixed() != other.getElementFixed()) {
                    return false;
                } else {
                    return this.getUnknownFields().equals(other.getUnknownFields());
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteBlockLocProto_descriptor.hashCode();
                if (this.hasSiteName()) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getSiteName().hashCode();
                }

                if (this.hasSiteTypeCatId()) {
                    hash = 37 * hash + 2;
                    hash = 53 * hash + this.getSiteTypeCatId();
                }

                if (this.hasElementCatId()) {
                    hash = 37 * hash + 3;
                    hash = 53 * hash + this.getElementCatId();
                }

                if (this.hasNullElement()) {
                    hash = 37 * hash + 4;
                    hash = 53 * hash + Internal.hashBoolean(this.getNullElement());
                }

                if (this.hasSiteFixed()) {
                    hash = 37 * hash + 5;
                    hash = 53 * hash + Internal.hashBoolean(this.getSiteFixed());
                }

                if (this.hasElementFixed()) {
                    hash = 37 * hash + 6;
                    hash = 53 * hash + Internal.hashBoolean(this.getElementFixed());
                }

                hash = 29 * hash + this.getUnknownFields().hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static Builder newBuilder() {
            return defaultInstance.createBuilder();
        }

        private Builder createBuilder() {
            if (this == defaultInstance) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static BlockLocProto getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public final Parser<BlockLocProto> getParserForType() {
            return PARSER;
        }

        @Override
        protected final Message.Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public final Message.Builder toBuilder() {
            return createBuilder();
        }

        @Override
        public final Message.Builder newBuilderForType() {
            return defaultInstance.createBuilder();
        }

        @Override
        public final Message getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final class Builder extends GeneratedMessage.Builder<BlockLocProto.Builder> implements RecordOrBuilder {
            private int bitField0_;
            private ByteString siteName_ = ByteString.EMPTY;
            private int siteTypeCatId_;
            private int elementCatId_;
            private boolean nullElement_;
            private boolean siteFixed_;
            private boolean elementFixed_;

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteBlockLocProto_fieldAccessorTable.ensureFieldAccessorsInitialized(BlockLocProto.class, BlockLocProto.Builder.class);
            }

            private Builder() {
            }

            private Builder(final AbstractMessage.BuilderParent parent) {
                super(parent);
            }

            public BlockLocProto.Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.siteName_ = ByteString.EMPTY;
                this.siteTypeCatId_ = 0;
                this.elementCatId_ = 0;
                this.nullElement_ = false;
                this.siteFixed_ = false;
                this.elementFixed_ = false;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteBlockLocProto_descriptor;
            }

            public Message getDefaultInstanceForType() {
                return BlockLocProto.getDefaultInstance();
            }

            public BlockLocProto build() {
                BlockLocProto result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public BlockLocProto buildPartial() {
                BlockLocProto result = new BlockLocProto(this);
                if (this.bitField0_ != 0) {
                    this.buildPartial0(result);
                }

                this.onBuilt();
                return result;
            }

            private void buildPartial0(BlockLocProto result) {
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) != 0) {
                    result.siteName_ = this.siteName_;
                    to_bitField0_ |= 1;
                }

                if ((from_bitField0_ & 2) != 0) {
                    result.siteTypeCatId_ = this.siteTypeCatId_;
                    to_bitField0_ |= 2;
                }

                if ((from_bitField0_ & 4) != 0) {
                    result.elementCatId_ = this.elementCatId_;
                    to_bitField0_ |= 4;
                }

                if ((from_bitField0_ & 8) != 0) {
                    result.nullElement_ = this.nullElement_;
                    to_bitField0_ |= 8;
                }

                if ((from_bitField0_ & 16) != 0) {
                    result.siteFixed_ = this.siteFixed_;
                    to_bitField0_ |= 16;
                }

                if ((from_bitField0_ & 32) != 0) {
                    result.elementFixed_ = this.elementFixed_;
                    to_bitField0_ |= 32;
                }

                result.bitField0_ |= to_bitField0_;
            }

            public BlockLocProto.Builder mergeFrom(final Message other) {
                if (other instanceof BlockLocProto) {
                    return this.mergeFrom((BlockLocProto)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public BlockLocProto.Builder mergeFrom(BlockLocProto other) {
                if (other == BlockLocProto.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasSiteName()) {
                        this.setSiteName(other.getSiteName());
                    }

                    if (other.hasSiteTypeCatId()) {
                        this.setSiteTypeCatId(other.getSiteTypeCatId());
                    }

                    if (other.hasElementCatId()) {
                        this.setElementCatId(other.getElementCatId());
                    }

                    if (other.hasNullElement()) {
                        this.setNullElement(other.getNullElement());
                    }

                    if (other.hasSiteFixed()) {
                        this.setSiteFixed(other.getSiteFixed());
                    }

                    if (other.hasElementFixed()) {
                        this.setElementFixed(other.getElementFixed());
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public BlockLocProto.Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                } else {
                    try {
                        boolean done = false;

                        while(!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    this.siteName_ = input.readBytes();
                                    this.bitField0_ |= 1;
                                    break;
                                case 16:
                                    this.siteTypeCatId_ = input.readUInt32();
                                    this.bitField0_ |= 2;
                                    break;
                                case 24:
                                    this.elementCatId_ = input.readUInt32();
                                    this.bitField0_ |= 4;
                                    break;
                                case 32:
                                    this.nullElement_ = input.readBool();
                                    this.bitField0_ |= 8;
                                    break;
                                case 40:
                                    this.siteFixed_ = input.readBool();
                                    this.bitField0_ |= 16;
                                    break;
                                case 48:
                                    this.elementFixed_ = input.readBool();
                                    this.bitField0_ |= 32;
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

            public BlockLocProto.Builder setSiteName(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.siteName_ = value;
                    this.bitField0_ |= 1;
                    this.onChanged();
                    return this;
                }
            }

            public BlockLocProto.Builder setSiteTypeCatId(final int value) {
                this.siteTypeCatId_ = value;
                this.bitField0_ |= 2;
                this.onChanged();
                return this;
            }

            public BlockLocProto.Builder setElementCatId(final int value) {
                this.elementCatId_ = value;
                this.bitField0_ |= 4;
                this.onChanged();
                return this;
            }

            public BlockLocProto.Builder setNullElement(final boolean value) {
                this.nullElement_ = value;
                this.bitField0_ |= 8;
                this.onChanged();
                return this;
            }

            public BlockLocProto.Builder setSiteFixed(final boolean value) {
                this.siteFixed_ = value;
                this.bitField0_ |= 16;
                this.onChanged();
                return this;
            }

            public BlockLocProto.Builder setElementFixed(final boolean value) {
                this.elementFixed_ = value;
                this.bitField0_ |= 32;
                this.onChanged();
                return this;
            }
        }
    }

    public static final class TerminalProto extends GeneratedMessage implements RecordOrBuilder {
        private static final TerminalProto defaultInstance;
        private static final Parser<TerminalProto> PARSER;
        private int bitField0_;
        private ByteString terminalName_;
        private int elementCatId_;
        private boolean siteFixed_;
        private boolean elementFixed_;
        private byte memoizedIsInitialized;

        static {
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "",
                    TerminalProto.class.getName());
            defaultInstance = new TerminalProto();
            PARSER = new AbstractParser<TerminalProto>() {
                private static TerminalProto parseMessage(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    TerminalProto.Builder builder = TerminalProto.newBuilder();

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

                @Override
                public TerminalProto parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }
            };
        }

        private TerminalProto(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.terminalName_ = ByteString.EMPTY;
            this.elementCatId_ = 0;
            this.siteFixed_ = false;
            this.elementFixed_ = false;
            this.memoizedIsInitialized = -1;
        }

        private TerminalProto() {
            this.terminalName_ = ByteString.EMPTY;
            this.elementCatId_ = 0;
            this.siteFixed_ = false;
            this.elementFixed_ = false;
            this.memoizedIsInitialized = -1;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteTermProto_fieldAccessorTable.ensureFieldAccessorsInitialized(TerminalProto.class, Builder.class);
        }

        public boolean hasTerminalName() {
            return (this.bitField0_ & 1) != 0;
        }

        public ByteString getTerminalName() {
            return this.terminalName_;
        }

        public boolean hasElementCatId() {
            return (this.bitField0_ & 2) != 0;
        }

        public int getElementCatId() {
            return this.elementCatId_;
        }

        public boolean hasSiteFixed() {
            return (this.bitField0_ & 4) != 0;
        }

        public boolean getSiteFixed() {
            return this.siteFixed_;
        }

        public boolean hasElementFixed() {
            return (this.bitField0_ & 8) != 0;
        }

        public boolean getElementFixed() {
            return this.elementFixed_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(1, this.terminalName_);
            }

            if ((this.bitField0_ & 2) != 0) {
                output.writeUInt32(2, this.elementCatId_);
            }

            if ((this.bitField0_ & 4) != 0) {
                output.writeBool(3, this.siteFixed_);
            }

            if ((this.bitField0_ & 8) != 0) {
                output.writeBool(4, this.elementFixed_);
            }

            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputStream.computeBytesSize(1, this.terminalName_);
                }

                if ((this.bitField0_ & 2) != 0) {
                    size += CodedOutputStream.computeUInt32Size(2, this.elementCatId_);
                }

                if ((this.bitField0_ & 4) != 0) {
                    size += CodedOutputStream.computeBoolSize(3, this.siteFixed_);
                }

                if ((this.bitField0_ & 8) != 0) {
                    size += CodedOutputStream.computeBoolSize(4, this.elementFixed_);
                }

                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof TerminalProto)) {
                return super.equals(obj);
            } else {
                TerminalProto other = (TerminalProto)obj;
                if (this.hasTerminalName() != other.hasTerminalName()) {
                    return false;
                } else if (this.hasTerminalName() && !this.getTerminalName().equals(other.getTerminalName())) {
                    return false;
                } else if (this.hasElementCatId() != other.hasElementCatId()) {
                    return false;
                } else if (this.hasElementCatId() && this.getElementCatId() != other.getElementCatId()) {
                    return false;
                } else if (this.hasSiteFixed() != other.hasSiteFixed()) {
                    return false;
                } else if (this.hasSiteFixed() && this.getSiteFixed() != other.getSiteFixed()) {
                    return false;
                } else if (this.hasElementFixed() != other.hasElementFixed()) {
                    return false;
                } else if (this.hasElementFixed() && this.getElementFixed() != other.getElementFixed()) {
                    return false;
                } else {
                    return this.getUnknownFields().equals(other.getUnknownFields());
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteTermProto_descriptor.hashCode();
                if (this.hasTerminalName()) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getTerminalName().hashCode();
                }

                if (this.hasElementCatId()) {
                    hash = 37 * hash + 2;
                    hash = 53 * hash + this.getElementCatId();
                }

                if (this.hasSiteFixed()) {
                    hash = 37 * hash + 3;
                    hash = 53 * hash + Internal.hashBoolean(this.getSiteFixed());
                }

                if (this.hasElementFixed()) {
                    hash = 37 * hash + 4;
                    hash = 53 * hash + Internal.hashBoolean(this.getElementFixed());
                }

                hash = 29 * hash + this.getUnknownFields().hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static Builder newBuilder() {
            return defaultInstance.createBuilder();
        }

        private Builder createBuilder() {
            if (this == defaultInstance) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static TerminalProto getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public final Parser<TerminalProto> getParserForType() {
            return PARSER;
        }

        @Override
        protected final Message.Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public final Message.Builder toBuilder() {
            return createBuilder();
        }

        @Override
        public final Message.Builder newBuilderForType() {
            return defaultInstance.createBuilder();
        }

        @Override
        public final Message getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final class Builder extends GeneratedMessage.Builder<TerminalProto.Builder> implements RecordOrBuilder {
            private int bitField0_;
            private ByteString terminalName_ = ByteString.EMPTY;
            private int elementCatId_;
            private boolean siteFixed_;
            private boolean elementFixed_;

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteTermProto_fieldAccessorTable.ensureFieldAccessorsInitialized(TerminalProto.class, TerminalProto.Builder.class);
            }

            private Builder() {
            }

            private Builder(final AbstractMessage.BuilderParent parent) {
                super(parent);
            }

            public TerminalProto.Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.terminalName_ = ByteString.EMPTY;
                this.elementCatId_ = 0;
                this.siteFixed_ = false;
                this.elementFixed_ = false;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteTermProto_descriptor;
            }

            public Message getDefaultInstanceForType() {
                return TerminalProto.getDefaultInstance();
            }

            public TerminalProto build() {
                TerminalProto result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public TerminalProto buildPartial() {
                TerminalProto result = new TerminalProto(this);
                if (this.bitField0_ != 0) {
                    this.buildPartial0(result);
                }

                this.onBuilt();
                return result;
            }

            private void buildPartial0(TerminalProto result) {
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) != 0) {
                    result.terminalName_ = this.terminalName_;
                    to_bitField0_ |= 1;
                }

                if ((from_bitField0_ & 2) != 0) {
                    result.elementCatId_ = this.elementCatId_;
                    to_bitField0_ |= 2;
                }

                if ((from_bitField0_ & 4) != 0) {
                    result.siteFixed_ = this.siteFixed_;
                    to_bitField0_ |= 4;
                }

                if ((from_bitField0_ & 8) != 0) {
                    result.elementFixed_ = this.elementFixed_;
                    to_bitField0_ |= 8;
                }

                result.bitField0_ |= to_bitField0_;
            }

            public TerminalProto.Builder mergeFrom(final Message other) {
                if (other instanceof TerminalProto) {
                    return this.mergeFrom((TerminalProto)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public TerminalProto.Builder mergeFrom(TerminalProto other) {
                if (other == TerminalProto.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasTerminalName()) {
                        this.setTerminalName(other.getTerminalName());
                    }

                    if (other.hasElementCatId()) {
                        this.setElementCatId(other.getElementCatId());
                    }

                    if (other.hasSiteFixed()) {
                        this.setSiteFixed(other.getSiteFixed());
                    }

                    if (other.hasElementFixed()) {
                        this.setElementFixed(other.getElementFixed());
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public TerminalProto.Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                } else {
                    try {
                        boolean done = false;

                        while(!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    this.terminalName_ = input.readBytes();
                                    this.bitField0_ |= 1;
                                    break;
                                case 16:
                                    this.elementCatId_ = input.readUInt32();
                                    this.bitField0_ |= 2;
                                    break;
                                case 24:
                                    this.siteFixed_ = input.readBool();
                                    this.bitField0_ |= 4;
                                    break;
                                case 32:
                                    this.elementFixed_ = input.readBool();
                                    this.bitField0_ |= 8;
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

            public TerminalProto.Builder setTerminalName(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.terminalName_ = value;
                    this.bitField0_ |= 1;
                    this.onChanged();
                    return this;
                }
            }

            public TerminalProto.Builder setElementCatId(final int value) {
                this.elementCatId_ = value;
                this.bitField0_ |= 2;
                this.onChanged();
                return this;
            }

            public TerminalProto.Builder setSiteFixed(final boolean value) {
                this.siteFixed_ = value;
                this.bitField0_ |= 4;
                this.onChanged();
                return this;
            }

            public TerminalProto.Builder setElementFixed(final boolean value) {
                this.elementFixed_ = value;
                this.bitField0_ |= 8;
                this.onChanged();
                return this;
            }
        }
    }

    public static final class CfgPipProto extends GeneratedMessage implements RecordOrBuilder {
        private static final CfgPipProto defaultInstance;
        private static final Parser<CfgPipProto> PARSER;
        private int bitField0_;
        private int elementCatId_;
        private int fromPinCatId_;
        private int toPinCatId_;
        private int state_;
        private byte memoizedIsInitialized;

        static {
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "",
                    CfgPipProto.class.getName());
            defaultInstance = new CfgPipProto();
            PARSER = new AbstractParser<CfgPipProto>() {
                private static CfgPipProto parseMessage(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    CfgPipProto.Builder builder = CfgPipProto.newBuilder();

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

                @Override
                public CfgPipProto parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }
            };
        }

        private CfgPipProto(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.elementCatId_ = 0;
            this.fromPinCatId_ = 0;
            this.toPinCatId_ = 0;
            this.state_ = 0;
            this.memoizedIsInitialized = -1;
        }

        private CfgPipProto() {
            this.elementCatId_ = 0;
            this.fromPinCatId_ = 0;
            this.toPinCatId_ = 0;
            this.state_ = 0;
            this.memoizedIsInitialized = -1;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteCfgPipProto_fieldAccessorTable.ensureFieldAccessorsInitialized(CfgPipProto.class, Builder.class);
        }

        public boolean hasElementCatId() {
            return (this.bitField0_ & 1) != 0;
        }

        public int getElementCatId() {
            return this.elementCatId_;
        }

        public boolean hasFromPinCatId() {
            return (this.bitField0_ & 2) != 0;
        }

        public int getFromPinCatId() {
            return this.fromPinCatId_;
        }

        public boolean hasToPinCatId() {
            return (this.bitField0_ & 4) != 0;
        }

        public int getToPinCatId() {
            return this.toPinCatId_;
        }

        public boolean hasState() {
            return (this.bitField0_ & 8) != 0;
        }

        public int getState() {
            return this.state_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeUInt32(1, this.elementCatId_);
            }

            if ((this.bitField0_ & 2) != 0) {
                output.writeUInt32(2, this.fromPinCatId_);
            }

            if ((this.bitField0_ & 4) != 0) {
                output.writeUInt32(3, this.toPinCatId_);
            }

            if ((this.bitField0_ & 8) != 0) {
                output.writeUInt32(4, this.state_);
            }

            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputStream.computeUInt32Size(1, this.elementCatId_);
                }

                if ((this.bitField0_ & 2) != 0) {
                    size += CodedOutputStream.computeUInt32Size(2, this.fromPinCatId_);
                }

                if ((this.bitField0_ & 4) != 0) {
                    size += CodedOutputStream.computeUInt32Size(3, this.toPinCatId_);
                }

                if ((this.bitField0_ & 8) != 0) {
                    size += CodedOutputStream.computeUInt32Size(4, this.state_);
                }

                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof CfgPipProto)) {
                return super.equals(obj);
            } else {
                CfgPipProto other = (CfgPipProto)obj;
                if (this.hasElementCatId() != other.hasElementCatId()) {
                    return false;
                } else if (this.hasElementCatId() && this.getElementCatId() != other.getElementCatId()) {
                    return false;
                } else if (this.hasFromPinCatId() != other.hasFromPinCatId()) {
                    return false;
                } else if (this.hasFromPinCatId() && this.getFromPinCatId() != other.getFromPinCatId()) {
                    return false;
                } else if (this.hasToPinCatId() != other.hasToPinCatId()) {
                    return false;
                } else if (this.hasToPinCatId() && this.getToPinCatId() != other.getToPinCatId()) {
                    return false;
                } else if (this.hasState() != other.hasState()) {
                    return false;
                } else if (this.hasState() && this.getState() != other.getState()) {
                    return false;
                } else {
                    return this.getUnknownFields().equals(other.getUnknownFields());
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteCfgPipProto_descriptor.hashCode();
                if (this.hasElementCatId()) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getElementCatId();
                }

                if (this.hasFromPinCatId()) {
                    hash = 37 * hash + 2;
                    hash = 53 * hash + this.getFromPinCatId();
                }

                if (this.hasToPinCatId()) {
                    hash = 37 * hash + 3;
                    hash = 53 * hash + this.getToPinCatId();
                }

                if (this.hasState()) {
                    hash = 37 * hash + 4;
                    hash = 53 * hash + this.getState();
                }

                hash = 29 * hash + this.getUnknownFields().hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static Builder newBuilder() {
            return defaultInstance.createBuilder();
        }

        private Builder createBuilder() {
            if (this == defaultInstance) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static CfgPipProto getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public final Parser<CfgPipProto> getParserForType() {
            return PARSER;
        }

        @Override
        protected final Message.Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public final Message.Builder toBuilder() {
            return createBuilder();
        }

        @Override
        public final Message.Builder newBuilderForType() {
            return defaultInstance.createBuilder();
        }

        @Override
        public final Message getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final class Builder extends GeneratedMessage.Builder<CfgPipProto.Builder> implements RecordOrBuilder {
            private int bitField0_;
            private int elementCatId_;
            private int fromPinCatId_;
            private int toPinCatId_;
            private int state_;

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteCfgPipProto_fieldAccessorTable.ensureFieldAccessorsInitialized(CfgPipProto.class, Builder.class);
            }

            private Builder() {
            }

            private Builder(final AbstractMessage.BuilderParent parent) {
                super(parent);
            }

            public CfgPipProto.Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.elementCatId_ = 0;
                this.fromPinCatId_ = 0;
                this.toPinCatId_ = 0;
                this.state_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteCfgPipProto_descriptor;
            }

            public Message getDefaultInstanceForType() {
                return CfgPipProto.getDefaultInstance();
            }

            public CfgPipProto build() {
                CfgPipProto result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public CfgPipProto buildPartial() {
                CfgPipProto result = new CfgPipProto(this);
                if (this.bitField0_ != 0) {
                    this.buildPartial0(result);
                }

                this.onBuilt();
                return result;
            }

            private void buildPartial0(CfgPipProto result) {
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) != 0) {
                    result.elementCatId_ = this.elementCatId_;
                    to_bitField0_ |= 1;
                }

                if ((from_bitField0_ & 2) != 0) {
                    result.fromPinCatId_ = this.fromPinCatId_;
                    to_bitField0_ |= 2;
                }

                if ((from_bitField0_ & 4) != 0) {
                    result.toPinCatId_ = this.toPinCatId_;
                    to_bitField0_ |= 4;
                }

                if ((from_bitField0_ & 8) != 0) {
                    result.state_ = this.state_;
                    to_bitField0_ |= 8;
                }

                result.bitField0_ |= to_bitField0_;
            }

            public CfgPipProto.Builder mergeFrom(final Message other) {
                if (other instanceof CfgPipProto) {
                    return this.mergeFrom((CfgPipProto)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public CfgPipProto.Builder mergeFrom(CfgPipProto other) {
                if (other == CfgPipProto.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasElementCatId()) {
                        this.setElementCatId(other.getElementCatId());
                    }

                    if (other.hasFromPinCatId()) {
                        this.setFromPinCatId(other.getFromPinCatId());
                    }

                    if (other.hasToPinCatId()) {
                        this.setToPinCatId(other.getToPinCatId());
                    }

                    if (other.hasState()) {
                        this.setState(other.getState());
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public CfgPipProto.Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                } else {
                    try {
                        boolean done = false;

                        while(!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    this.elementCatId_ = input.readUInt32();
                                    this.bitField0_ |= 1;
                                    break;
                                case 16:
                                    this.fromPinCatId_ = input.readUInt32();
                                    this.bitField0_ |= 2;
                                    break;
                                case 24:
                                    this.toPinCatId_ = input.readUInt32();
                                    this.bitField0_ |= 4;
                                    break;
                                case 32:
                                    this.state_ = input.readUInt32();
                                    this.bitField0_ |= 8;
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

            public CfgPipProto.Builder setElementCatId(final int value) {
                this.elementCatId_ = value;
                this.bitField0_ |= 1;
                this.onChanged();
                return this;
            }

            public CfgPipProto.Builder setFromPinCatId(final int value) {
                this.fromPinCatId_ = value;
                this.bitField0_ |= 2;
                this.onChanged();
                return this;
            }

            public CfgPipProto.Builder setToPinCatId(final int value) {
                this.toPinCatId_ = value;
                this.bitField0_ |= 4;
                this.onChanged();
                return this;
            }

            public CfgPipProto.Builder setState(final int value) {
                this.state_ = value;
                this.bitField0_ |= 8;
                this.onChanged();
                return this;
            }
        }
    }

    public static final class InstProto extends GeneratedMessage implements RecordOrBuilder {
        private static final InstProto defaultInstance;
        private static final Parser<InstProto> PARSER;
        private int bitField0_;
        private int instNameId_;
        private int libCellTypeCatId_;
        private boolean siteFixed_;
        private boolean elementFixed_;
        private byte memoizedIsInitialized;

        static {
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "",
                    InstProto.class.getName());
            defaultInstance = new InstProto();
            PARSER = new AbstractParser<InstProto>() {
                private static InstProto parseMessage(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    InstProto.Builder builder = InstProto.newBuilder();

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

                @Override
                public InstProto parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }
            };
        }

        private InstProto(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.instNameId_ = 0;
            this.libCellTypeCatId_ = 0;
            this.siteFixed_ = false;
            this.elementFixed_ = false;
            this.memoizedIsInitialized = -1;
        }

        private InstProto() {
            this.instNameId_ = 0;
            this.libCellTypeCatId_ = 0;
            this.siteFixed_ = false;
            this.elementFixed_ = false;
            this.memoizedIsInitialized = -1;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteInstProto_fieldAccessorTable.ensureFieldAccessorsInitialized(InstProto.class, Builder.class);
        }

        public boolean hasInstNameId() {
            return (this.bitField0_ & 1) != 0;
        }

        public int getInstNameId() {
            return this.instNameId_;
        }

        public boolean hasLibCellTypeCatId() {
            return (this.bitField0_ & 2) != 0;
        }

        public int getLibCellTypeCatId() {
            return this.libCellTypeCatId_;
        }

        public boolean hasSiteFixed() {
            return (this.bitField0_ & 4) != 0;
        }

        public boolean getSiteFixed() {
            return this.siteFixed_;
        }

        public boolean hasElementFixed() {
            return (this.bitField0_ & 8) != 0;
        }

        public boolean getElementFixed() {
            return this.elementFixed_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeUInt32(1, this.instNameId_);
            }

            if ((this.bitField0_ & 2) != 0) {
                output.writeUInt32(2, this.libCellTypeCatId_);
            }

            if ((this.bitField0_ & 4) != 0) {
                output.writeBool(3, this.siteFixed_);
            }

            if ((this.bitField0_ & 8) != 0) {
                output.writeBool(4, this.elementFixed_);
            }

            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputStream.computeUInt32Size(1, this.instNameId_);
                }

                if ((this.bitField0_ & 2) != 0) {
                    size += CodedOutputStream.computeUInt32Size(2, this.libCellTypeCatId_);
                }

                if ((this.bitField0_ & 4) != 0) {
                    size += CodedOutputStream.computeBoolSize(3, this.siteFixed_);
                }

                if ((this.bitField0_ & 8) != 0) {
                    size += CodedOutputStream.computeBoolSize(4, this.elementFixed_);
                }

                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof InstProto)) {
                return super.equals(obj);
            } else {
                InstProto other = (InstProto)obj;
                if (this.hasInstNameId() != other.hasInstNameId()) {
                    return false;
                } else if (this.hasInstNameId() && this.getInstNameId() != other.getInstNameId()) {
                    return false;
                } else if (this.hasLibCellTypeCatId() != other.hasLibCellTypeCatId()) {
                    return false;
                } else if (this.hasLibCellTypeCatId() && this.getLibCellTypeCatId() != other.getLibCellTypeCatId()) {
                    return false;
                } else if (this.hasSiteFixed() != other.hasSiteFixed()) {
                    return false;
                } else if (this.hasSiteFixed() && this.getSiteFixed() != other.getSiteFixed()) {
                    return false;
                } else if (this.hasElementFixed() != other.hasElementFixed()) {
                    return false;
                } else if (this.hasElementFixed() && this.getElementFixed() != other.getElementFixed()) {
                    return false;
                } else {
                    return this.getUnknownFields().equals(other.getUnknownFields());
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteInstProto_descriptor.hashCode();
                if (this.hasInstNameId()) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getInstNameId();
                }

                if (this.hasLibCellTypeCatId()) {
                    hash = 37 * hash + 2;
                    hash = 53 * hash + this.getLibCellTypeCatId();
                }

                if (this.hasSiteFixed()) {
                    hash = 37 * hash + 3;
                    hash = 53 * hash + Internal.hashBoolean(this.getSiteFixed());
                }

                if (this.hasElementFixed()) {
                    hash = 37 * hash + 4;
                    hash = 53 * hash + Internal.hashBoolean(this.getElementFixed());
                }

                hash = 29 * hash + this.getUnknownFields().hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static Builder newBuilder() {
            return defaultInstance.createBuilder();
        }

        private Builder createBuilder() {
            if (this == defaultInstance) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static InstProto getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public final Parser<InstProto> getParserForType() {
            return PARSER;
        }

        @Override
        protected final Message.Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public final Message.Builder toBuilder() {
            return createBuilder();
        }

        @Override
        public final Message.Builder newBuilderForType() {
            return defaultInstance.createBuilder();
        }

        @Override
        public final Message getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final class Builder extends GeneratedMessage.Builder<InstProto.Builder> implements RecordOrBuilder {
            private int bitField0_;
            private int instNameId_;
            private int libCellTypeCatId_;
            private boolean siteFixed_;
            private boolean elementFixed_;

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteInstProto_fieldAccessorTable.ensureFieldAccessorsInitialized(InstProto.class, Builder.class);
            }

            private Builder() {
            }

            private Builder(final AbstractMessage.BuilderParent parent) {
                super(parent);
            }

            public InstProto.Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.instNameId_ = 0;
                this.libCellTypeCatId_ = 0;
                this.siteFixed_ = false;
                this.elementFixed_ = false;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteInstProto_descriptor;
            }

            public Message getDefaultInstanceForType() {
                return InstProto.getDefaultInstance();
            }

            public InstProto build() {
                InstProto result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public InstProto buildPartial() {
                InstProto result = new InstProto(this);
                if (this.bitField0_ != 0) {
                    this.buildPartial0(result);
                }

                this.onBuilt();
                return result;
            }

            private void buildPartial0(InstProto result) {
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) != 0) {
                    result.instNameId_ = this.instNameId_;
                    to_bitField0_ |= 1;
                }

                if ((from_bitField0_ & 2) != 0) {
                    result.libCellTypeCatId_ = this.libCellTypeCatId_;
                    to_bitField0_ |= 2;
                }

                if ((from_bitField0_ & 4) != 0) {
                    result.siteFixed_ = this.siteFixed_;
                    to_bitField0_ |= 4;
                }

                if ((from_bitField0_ & 8) != 0) {
                    result.elementFixed_ = this.elementFixed_;
                    to_bitField0_ |= 8;
                }

                result.bitField0_ |= to_bitField0_;
            }

            public InstProto.Builder mergeFrom(final Message other) {
                if (other instanceof InstProto) {
                    return this.mergeFrom((InstProto)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public InstProto.Builder mergeFrom(InstProto other) {
                if (other == InstProto.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasInstNameId()) {
                        this.setInstNameId(other.getInstNameId());
                    }

                    if (other.hasLibCellTypeCatId()) {
                        this.setLibCellTypeCatId(other.getLibCellTypeCatId());
                    }

                    if (other.hasSiteFixed()) {
                        this.setSiteFixed(other.getSiteFixed());
                    }

                    if (other.hasElementFixed()) {
                        this.setElementFixed(other.getElementFixed());
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public InstProto.Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                } else {
                    try {
                        boolean done = false;

                        while(!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    this.instNameId_ = input.readUInt32();
                                    this.bitField0_ |= 1;
                                    break;
                                case 16:
                                    this.libCellTypeCatId_ = input.readUInt32();
                                    this.bitField0_ |= 2;
                                    break;
                                case 24:
                                    this.siteFixed_ = input.readBool();
                                    this.bitField0_ |= 4;
                                    break;
                                case 32:
                                    this.elementFixed_ = input.readBool();
                                    this.bitField0_ |= 8;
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

            public InstProto.Builder setInstNameId(final int value) {
                this.instNameId_ = value;
                this.bitField0_ |= 1;
                this.onChanged();
                return this;
            }

            public InstProto.Builder setLibCellTypeCatId(final int value) {
                this.libCellTypeCatId_ = value;
                this.bitField0_ |= 2;
                this.onChanged();
                return this;
            }

            public InstProto.Builder setSiteFixed(final boolean value) {
                this.siteFixed_ = value;
                this.bitField0_ |= 4;
                this.onChanged();
                return this;
            }

            public InstProto.Builder setElementFixed(final boolean value) {
                this.elementFixed_ = value;
                this.bitField0_ |= 8;
                this.onChanged();
                return this;
            }
        }
    }

    public static final class InstTermProto extends GeneratedMessage implements RecordOrBuilder {
        private static final InstTermProto defaultInstance;
        private static final Parser<InstTermProto> PARSER;
        private int bitField0_;
        private int instNameId_;
        private int libCellTypeCatId_;
        private ByteString instTermName_;
        private Internal.BooleanList fixed_;
        private byte memoizedIsInitialized;

        private InstTermProto(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.instNameId_ = 0;
            this.libCellTypeCatId_ = 0;
            this.instTermName_ = ByteString.EMPTY;
            this.fixed_ = emptyBooleanList();
            this.memoizedIsInitialized = -1;
        }

        private InstTermProto() {
            this.instNameId_ = 0;
            this.libCellTypeCatId_ = 0;
            this.instTermName_ = ByteString.EMPTY;
            this.fixed_ = emptyBooleanList();
            this.memoizedIsInitialized = -1;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteInstTermProto_fieldAccessorTable.ensureFieldAccessorsInitialized(InstTermProto.class, Builder.class);
        }

        public boolean hasInstNameId() {
            return (this.bitField0_ & 1) != 0;
        }

        public int getInstNameId() {
            return this.instNameId_;
        }

        public boolean hasLibCellTypeCatId() {
            return (this.bitField0_ & 2) != 0;
        }

        public int getLibCellTypeCatId() {
            return this.libCellTypeCatId_;
        }

        public boolean hasInstTermName() {
            return (this.bitField0_ & 4) != 0;
        }

        public ByteString getInstTermName() {
            return this.instTermName_;
        }

        public int getFixedCount() {
            return this.fixed_.size();
        }

        public boolean getFixed(final int index) {
            return this.fixed_.getBoolean(index);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeUInt32(1, this.instNameId_);
            }

            if ((this.bitField0_ & 2) != 0) {
                output.writeUInt32(2, this.libCellTypeCatId_);
            }

            if ((this.bitField0_ & 4) != 0) {
                output.writeBytes(3, this.instTermName_);
            }

            for(int i = 0; i < this.fixed_.size(); ++i) {
                output.writeBool(4, this.fixed_.getBoolean(i));
            }

            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputStream.computeUInt32Size(1, this.instNameId_);
                }

                if ((this.bitField0_ & 2) != 0) {
                    size += CodedOutputStream.computeUInt32Size(2, this.libCellTypeCatId_);
                }

                if ((this.bitField0_ & 4) != 0) {
                    size += CodedOutputStream.computeBytesSize(3, this.instTermName_);
                }

                int dataSize = 0;
                dataSize = dataSize + 1 * this.fixed_.size();
                size += dataSize;
                size += 1 * this.fixed_.size();
                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof InstTermProto)) {
                return super.equals(obj);
            } else {
                InstTermProto other = (InstTermProto)obj;
                if (this.hasInstNameId() != other.hasInstNameId()) {
                    return false;
                } else if (this.hasInstNameId() && this.getInstNameId() != other.getInstNameId()) {
                    return false;
                } else if (this.hasLibCellTypeCatId() != other.hasLibCellTypeCatId()) {
                    return false;
                } else if (this.hasLibCellTypeCatId() && this.getLibCellTypeCatId() != other.getLibCellTypeCatId()) {
                    return false;
                } else if (this.hasInstTermName() != other.hasInstTermName()) {
                    return false;
                } else if (this.hasInstTermName() && !this.getInstTermName().equals(other.getInstTermName())) {
                    return false;
                } else if (!this.fixed_.equals(other.fixed_)) {
                    return false;
                } else {
                    return this.getUnknownFields().equals(other.getUnknownFields());
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteInstTermProto_descriptor.hashCode();
                if (this.hasInstNameId()) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getInstNameId();
                }

                if (this.hasLibCellTypeCatId()) {
                    hash = 37 * hash + 2;
                    hash = 53 * hash + this.getLibCellTypeCatId();
                }

                if (this.hasInstTermName()) {
                    hash = 37 * hash + 3;
                    hash = 53 * hash + this.getInstTermName().hashCode();
                }

                if (this.getFixedCount() > 0) {
                    hash = 37 * hash + 4;
                    hash = 53 * hash + this.fixed_.hashCode();
                }

                hash = 29 * hash + this.getUnknownFields().hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static Builder newBuilder() {
            return defaultInstance.createBuilder();
        }

        private Builder createBuilder() {
            if (this == defaultInstance) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static InstTermProto getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public final Parser<InstTermProto> getParserForType() {
            return PARSER;
        }

        @Override
        protected final Message.Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public final Message.Builder toBuilder() {
            return createBuilder();
        }

        @Override
        public final Message.Builder newBuilderForType() {
            return defaultInstance.createBuilder();
        }

        @Override
        public final Message getDefaultInstanceForType() {
            return defaultInstance;
        }

        static {
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "",
                    InstTermProto.class.getName());
            defaultInstance = new InstTermProto();
            PARSER = new AbstractParser<InstTermProto>() {
                private static InstTermProto parseMessage(final com.google.protobuf.CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
                    InstTermProto.Builder builder = InstTermProto.newBuilder();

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

                @Override
                public InstTermProto parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }
            };
        }

        public static final class Builder extends GeneratedMessage.Builder<InstTermProto.Builder> implements RecordOrBuilder {
            private int bitField0_;
            private int instNameId_;
            private int libCellTypeCatId_;
            private ByteString instTermName_ = ByteString.EMPTY;
            private Internal.BooleanList fixed_ = emptyBooleanList();

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteInstTermProto_fieldAccessorTable.ensureFieldAccessorsInitialized(InstTermProto.class, Builder.class);
            }

            private Builder() {
            }

            private Builder(final AbstractMessage.BuilderParent parent) {
                super(parent);
            }

            public InstTermProto.Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.instNameId_ = 0;
                this.libCellTypeCatId_ = 0;
                this.instTermName_ = ByteString.EMPTY;
                this.fixed_ = InstTermProto.emptyBooleanList();
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteInstTermProto_descriptor;
            }

            public Message getDefaultInstanceForType() {
                return InstTermProto.getDefaultInstance();
            }

            public InstTermProto build() {
                InstTermProto result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public InstTermProto buildPartial() {
                InstTermProto result = new InstTermProto(this);
                if (this.bitField0_ != 0) {
                    this.buildPartial0(result);
                }

                this.onBuilt();
                return result;
            }

            private void buildPartial0(InstTermProto result) {
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) != 0) {
                    result.instNameId_ = this.instNameId_;
                    to_bitField0_ |= 1;
                }

                if ((from_bitField0_ & 2) != 0) {
                    result.libCellTypeCatId_ = this.libCellTypeCatId_;
                    to_bitField0_ |= 2;
                }

                if ((from_bitField0_ & 4) != 0) {
                    result.instTermName_ = this.instTermName_;
                    to_bitField0_ |= 4;
                }

                if ((from_bitField0_ & 8) != 0) {
                    this.fixed_.makeImmutable();
                    result.fixed_ = this.fixed_;
                }

                result.bitField0_ |= to_bitField0_;
            }

            public InstTermProto.Builder mergeFrom(final Message other) {
                if (other instanceof InstTermProto) {
                    return this.mergeFrom((InstTermProto)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public InstTermProto.Builder mergeFrom(InstTermProto other) {
                if (other == InstTermProto.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasInstNameId()) {
                        this.setInstNameId(other.getInstNameId());
                    }

                    if (other.hasLibCellTypeCatId()) {
                        this.setLibCellTypeCatId(other.getLibCellTypeCatId());
                    }

                    if (other.hasInstTermName()) {
                        this.setInstTermName(other.getInstTermName());
                    }

                    if (!other.fixed_.isEmpty()) {
                        if (this.fixed_.isEmpty()) {
                            this.fixed_ = other.fixed_;
                            this.fixed_.makeImmutable();
                            this.bitField0_ |= 8;
                        } else {
                            this.ensureFixedIsMutable();
                            this.fixed_.addAll(other.fixed_);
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

            public InstTermProto.Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                } else {
                    try {
                        boolean done = false;

                        while(!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    this.instNameId_ = input.readUInt32();
                                    this.bitField0_ |= 1;
                                    break;
                                case 16:
                                    this.libCellTypeCatId_ = input.readUInt32();
                                    this.bitField0_ |= 2;
                                    break;
                                case 26:
                                    this.instTermName_ = input.readBytes();
                                    this.bitField0_ |= 4;
                                    break;
                                case 32:
                                    boolean v = input.readBool();
                                    this.ensureFixedIsMutable();
                                    this.fixed_.addBoolean(v);
                                    break;
                                case 34:
                                    int length = input.readRawVarint32();
                                    int limit = input.pushLimit(length);
                                    int alloc = length > 4096 ? 4096 : length;
                                    if (!this.fixed_.isModifiable()) {
                                        this.fixed_ = makeMutableCopy(this.fixed_, alloc);
                                    }

                                    this.bitField0_ |= 8;

                                    while(input.getBytesUntilLimit() > 0) {
                                        this.fixed_.addBoolean(input.readBool());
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

            public InstTermProto.Builder setInstNameId(final int value) {
                this.instNameId_ = value;
                this.bitField0_ |= 1;
                this.onChanged();
                return this;
            }

            public InstTermProto.Builder setLibCellTypeCatId(final int value) {
                this.libCellTypeCatId_ = value;
                this.bitField0_ |= 2;
                this.onChanged();
                return this;
            }

            public InstTermProto.Builder setInstTermName(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.instTermName_ = value;
                    this.bitField0_ |= 4;
                    this.onChanged();
                    return this;
                }
            }

            private void ensureFixedIsMutable() {
                if (!this.fixed_.isModifiable()) {
                    this.fixed_ = makeMutableCopy(this.fixed_);
                }

                this.bitField0_ |= 8;
            }

            public InstTermProto.Builder addFixed(final boolean value) {
                this.ensureFixedIsMutable();
                this.fixed_.addBoolean(value);
                this.bitField0_ |= 8;
                this.onChanged();
                return this;
            }
        }
    }

    public static final class SiteContentHeaderProto extends GeneratedMessage implements RecordOrBuilder {
        private static final SiteContentHeaderProto defaultInstance;
        private static final Parser<SiteContentHeaderProto> PARSER;
        private int bitField0_;
        private int signature_;
        private long nextSiteOffset_;
        private ByteString siteName_;
        private int siteTypeCatId_;
        private byte memoizedIsInitialized;

        private SiteContentHeaderProto(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.signature_ = 0;
            this.nextSiteOffset_ = 0L;
            this.siteName_ = ByteString.EMPTY;
            this.siteTypeCatId_ = 0;
            this.memoizedIsInitialized = -1;
        }

        private SiteContentHeaderProto() {
            this.signature_ = 0;
            this.nextSiteOffset_ = 0L;
            this.siteName_ = ByteString.EMPTY;
            this.siteTypeCatId_ = 0;
            this.memoizedIsInitialized = -1;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteContentHeader_fieldAccessorTable.ensureFieldAccessorsInitialized(SiteContentHeaderProto.class, Builder.class);
        }

        public boolean hasSignature() {
            return (this.bitField0_ & 1) != 0;
        }

        public int getSignature() {
            return this.signature_;
        }

        public boolean hasNextSiteOffset() {
            return (this.bitField0_ & 2) != 0;
        }

        public long getNextSiteOffset() {
            return this.nextSiteOffset_;
        }

        public boolean hasSiteName() {
            return (this.bitField0_ & 4) != 0;
        }

        public ByteString getSiteName() {
            return this.siteName_;
        }

        public boolean hasSiteTypeCatId() {
            return (this.bitField0_ & 8) != 0;
        }

        public int getSiteTypeCatId() {
            return this.siteTypeCatId_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeSFixed32(1, this.signature_);
            }

            if ((this.bitField0_ & 2) != 0) {
                output.writeSFixed64(2, this.nextSiteOffset_);
            }

            if ((this.bitField0_ & 4) != 0) {
                output.writeBytes(3, this.siteName_);
            }

            if ((this.bitField0_ & 8) != 0) {
                output.writeFixed32(4, this.siteTypeCatId_);
            }

            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputStream.computeSFixed32Size(1, this.signature_);
                }

                if ((this.bitField0_ & 2) != 0) {
                    size += CodedOutputStream.computeSFixed64Size(2, this.nextSiteOffset_);
                }

                if ((this.bitField0_ & 4) != 0) {
                    size += CodedOutputStream.computeBytesSize(3, this.siteName_);
                }

                if ((this.bitField0_ & 8) != 0) {
                    size += CodedOutputStream.computeFixed32Size(4, this.siteTypeCatId_);
                }

                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof SiteContentHeaderProto)) {
                return super.equals(obj);
            } else {
                SiteContentHeaderProto other = (SiteContentHeaderProto)obj;
                if (this.hasSignature() != other.hasSignature()) {
                    return false;
                } else if (this.hasSignature() && this.getSignature() != other.getSignature()) {
                    return false;
                } else if (this.hasNextSiteOffset() != other.hasNextSiteOffset()) {
                    return false;
                } else if (this.hasNextSiteOffset() && this.getNextSiteOffset() != other.getNextSiteOffset()) {
                    return false;
                } else if (this.hasSiteName() != other.hasSiteName()) {
                    return false;
                } else if (this.hasSiteName() && !this.getSiteName().equals(other.getSiteName())) {
                    return false;
                } else if (this.hasSiteTypeCatId() != other.hasSiteTypeCatId()) {
                    return false;
                } else if (this.hasSiteTypeCatId() && this.getSiteTypeCatId() != other.getSiteTypeCatId()) {
                    return false;
                } else {
                    return this.getUnknownFields().equals(other.getUnknownFields());
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteContentHeader_descriptor.hashCode();
                if (this.hasSignature()) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getSignature();
                }

                if (this.hasNextSiteOffset()) {
                    hash = 37 * hash + 2;
                    hash = 53 * hash + Internal.hashLong(this.getNextSiteOffset());
                }

                if (this.hasSiteName()) {
                    hash = 37 * hash + 3;
                    hash = 53 * hash + this.getSiteName().hashCode();
                }

                if (this.hasSiteTypeCatId()) {
                    hash = 37 * hash + 4;
                    hash = 53 * hash + this.getSiteTypeCatId();
                }

                hash = 29 * hash + this.getUnknownFields().hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static Builder newBuilder() {
            return defaultInstance.createBuilder();
        }

        private Builder createBuilder() {
            if (this == defaultInstance) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static SiteContentHeaderProto getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public final Parser<SiteContentHeaderProto> getParserForType() {
            return PARSER;
        }

        @Override
        protected final Message.Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public final Message.Builder toBuilder() {
            return createBuilder();
        }

        @Override
        public final Message.Builder newBuilderForType() {
            return defaultInstance.createBuilder();
        }

        @Override
        public final Message getDefaultInstanceForType() {
            return defaultInstance;
        }

        static {
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "",
                    SiteContentHeaderProto.class.getName());
            defaultInstance = new SiteContentHeaderProto();
            PARSER = new AbstractParser<SiteContentHeaderProto>() {
                private static SiteContentHeaderProto parseMessage(final com.google.protobuf.CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
                    SiteContentHeaderProto.Builder builder = SiteContentHeaderProto.newBuilder();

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

                @Override
                public SiteContentHeaderProto parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }
            };
        }

        public static final class Builder extends GeneratedMessage.Builder<SiteContentHeaderProto.Builder> implements RecordOrBuilder {
            private int bitField0_;
            private int signature_;
            private long nextSiteOffset_;
            private ByteString siteName_ = ByteString.EMPTY;
            private int siteTypeCatId_;

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteContentHeader_fieldAccessorTable.ensureFieldAccessorsInitialized(SiteContentHeaderProto.class, Builder.class);
            }

            private Builder() {
            }

            private Builder(final AbstractMessage.BuilderParent parent) {
                super(parent);
            }

            public SiteContentHeaderProto.Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.signature_ = 0;
                this.nextSiteOffset_ = 0L;
                this.siteName_ = ByteString.EMPTY;
                this.siteTypeCatId_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSiteContentHeader_descriptor;
            }

            public Message getDefaultInstanceForType() {
                return SiteContentHeaderProto.getDefaultInstance();
            }

            public SiteContentHeaderProto build() {
                SiteContentHeaderProto result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public SiteContentHeaderProto buildPartial() {
                SiteContentHeaderProto result = new SiteContentHeaderProto(this);
                if (this.bitField0_ != 0) {
                    this.buildPartial0(result);
                }

                this.onBuilt();
                return result;
            }

            private void buildPartial0(SiteContentHeaderProto result) {
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) != 0) {
                    result.signature_ = this.signature_;
                    to_bitField0_ |= 1;
                }

                if ((from_bitField0_ & 2) != 0) {
                    result.nextSiteOffset_ = this.nextSiteOffset_;
                    to_bitField0_ |= 2;
                }

                if ((from_bitField0_ & 4) != 0) {
                    result.siteName_ = this.siteName_;
                    to_bitField0_ |= 4;
                }

                if ((from_bitField0_ & 8) != 0) {
                    result.siteTypeCatId_ = this.siteTypeCatId_;
                    to_bitField0_ |= 8;
                }

                result.bitField0_ |= to_bitField0_;
            }

            public SiteContentHeaderProto.Builder mergeFrom(final Message other) {
                if (other instanceof SiteContentHeaderProto) {
                    return this.mergeFrom((SiteContentHeaderProto)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public SiteContentHeaderProto.Builder mergeFrom(SiteContentHeaderProto other) {
                if (other == SiteContentHeaderProto.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasSignature()) {
                        this.setSignature(other.getSignature());
                    }

                    if (other.hasNextSiteOffset()) {
                        this.setNextSiteOffset(other.getNextSiteOffset());
                    }

                    if (other.hasSiteName()) {
                        this.setSiteName(other.getSiteName());
                    }

                    if (other.hasSiteTypeCatId()) {
                        this.setSiteTypeCatId(other.getSiteTypeCatId());
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public SiteContentHeaderProto.Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                } else {
                    try {
                        boolean done = false;

                        while(!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 13:
                                    this.signature_ = input.readSFixed32();
                                    this.bitField0_ |= 1;
                                    break;
                                case 17:
                                    this.nextSiteOffset_ = input.readSFixed64();
                                    this.bitField0_ |= 2;
                                    break;
                                case 26:
                                    this.siteName_ = input.readBytes();
                                    this.bitField0_ |= 4;
                                    break;
                                case 37:
                                    this.siteTypeCatId_ = input.readFixed32();
                                    this.bitField0_ |= 8;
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

            public SiteContentHeaderProto.Builder setSignature(final int value) {
                this.signature_ = value;
                this.bitField0_ |= 1;
                this.onChanged();
                return this;
            }

            public SiteContentHeaderProto.Builder setNextSiteOffset(final long value) {
                this.nextSiteOffset_ = value;
                this.bitField0_ |= 2;
                this.onChanged();
                return this;
            }

            public SiteContentHeaderProto.Builder setSiteName(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.siteName_ = value;
                    this.bitField0_ |= 4;
                    this.onChanged();
                    return this;
                }
            }

            public SiteContentHeaderProto.Builder setSiteTypeCatId(final int value) {
                this.siteTypeCatId_ = value;
                this.bitField0_ |= 8;
                this.onChanged();
                return this;
            }
        }
    }

    public static final class SitesHeaderProto extends GeneratedMessage implements RecordOrBuilder {
        private static final SitesHeaderProto defaultInstance;
        private static final Parser<SitesHeaderProto> PARSER;
        private int bitField0_;
        private long numSitesWritten_;
        private byte memoizedIsInitialized;

        private SitesHeaderProto(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.numSitesWritten_ = 0L;
            this.memoizedIsInitialized = -1;
        }

        private SitesHeaderProto() {
            this.numSitesWritten_ = 0L;
            this.memoizedIsInitialized = -1;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSitesHeader_fieldAccessorTable.ensureFieldAccessorsInitialized(SitesHeaderProto.class, Builder.class);
        }

        public boolean hasNumSitesWritten() {
            return (this.bitField0_ & 1) != 0;
        }

        public long getNumSitesWritten() {
            return this.numSitesWritten_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeSFixed64(1, this.numSitesWritten_);
            }

            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputStream.computeSFixed64Size(1, this.numSitesWritten_);
                }

                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof SitesHeaderProto)) {
                return super.equals(obj);
            } else {
                SitesHeaderProto other = (SitesHeaderProto)obj;
                if (this.hasNumSitesWritten() != other.hasNumSitesWritten()) {
                    return false;
                } else if (this.hasNumSitesWritten() && this.getNumSitesWritten() != other.getNumSitesWritten()) {
                    return false;
                } else {
                    return this.getUnknownFields().equals(other.getUnknownFields());
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSitesHeader_descriptor.hashCode();
                if (this.hasNumSitesWritten()) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + Internal.hashLong(this.getNumSitesWritten());
                }

                hash = 29 * hash + this.getUnknownFields().hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static Builder newBuilder() {
            return defaultInstance.createBuilder();
        }

        private Builder createBuilder() {
            if (this == defaultInstance) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static SitesHeaderProto getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public final Parser<SitesHeaderProto> getParserForType() {
            return PARSER;
        }

        @Override
        protected final Message.Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public final Message.Builder toBuilder() {
            return createBuilder();
        }

        @Override
        public final Message.Builder newBuilderForType() {
            return defaultInstance.createBuilder();
        }

        @Override
        public final Message getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final class Builder extends GeneratedMessage.Builder<SitesHeaderProto.Builder> implements RecordOrBuilder {
            private int bitField0_;
            private long numSitesWritten_;

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSitesHeader_fieldAccessorTable.ensureFieldAccessorsInitialized(SitesHeaderProto.class, Builder.class);
            }

            private Builder() {
            }

            private Builder(final AbstractMessage.BuilderParent parent) {
                super(parent);
            }

            public SitesHeaderProto.Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.numSitesWritten_ = 0L;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBSitesHeader_descriptor;
            }

            public Message getDefaultInstanceForType() {
                return SitesHeaderProto.getDefaultInstance();
            }

            public SitesHeaderProto build() {
                SitesHeaderProto result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public SitesHeaderProto buildPartial() {
                SitesHeaderProto result = new SitesHeaderProto(this);
                if (this.bitField0_ != 0) {
                    this.buildPartial0(result);
                }

                this.onBuilt();
                return result;
            }

            private void buildPartial0(SitesHeaderProto result) {
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) != 0) {
                    result.numSitesWritten_ = this.numSitesWritten_;
                    to_bitField0_ |= 1;
                }

                result.bitField0_ |= to_bitField0_;
            }

            public SitesHeaderProto.Builder mergeFrom(final Message other) {
                if (other instanceof SitesHeaderProto) {
                    return this.mergeFrom((SitesHeaderProto)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public SitesHeaderProto.Builder mergeFrom(SitesHeaderProto other) {
                if (other == SitesHeaderProto.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasNumSitesWritten()) {
                        this.setNumSitesWritten(other.getNumSitesWritten());
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public SitesHeaderProto.Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                } else {
                    try {
                        boolean done = false;

                        while(!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 9:
                                    this.numSitesWritten_ = input.readSFixed64();
                                    this.bitField0_ |= 1;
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

            public SitesHeaderProto.Builder setNumSitesWritten(final long value) {
                this.numSitesWritten_ = value;
                this.bitField0_ |= 1;
                this.onChanged();
                return this;
            }
        }

        static {
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "",
                    SitesHeaderProto.class.getName());
            defaultInstance = new SitesHeaderProto();
            PARSER = new AbstractParser<SitesHeaderProto>() {
                private static SitesHeaderProto parseMessage(final com.google.protobuf.CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
                    SitesHeaderProto.Builder builder = SitesHeaderProto.newBuilder();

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

                @Override
                public SitesHeaderProto parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }
            };
        }
    }

    public static final class HeaderProto extends GeneratedMessage implements RecordOrBuilder {
        private static final HeaderProto defaultInstance;
        private static final Parser<HeaderProto> PARSER;
        private int bitField0_;
        private int magicTag_;
        private ByteString header_;
        private int version_;
        private boolean useRawSiteNames_;
        private byte memoizedIsInitialized;

        private HeaderProto(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.magicTag_ = 0;
            this.header_ = ByteString.EMPTY;
            this.version_ = 0;
            this.useRawSiteNames_ = false;
            this.memoizedIsInitialized = -1;
        }

        private HeaderProto() {
            this.magicTag_ = 0;
            this.header_ = ByteString.EMPTY;
            this.version_ = 0;
            this.useRawSiteNames_ = false;
            this.memoizedIsInitialized = -1;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBHeader_fieldAccessorTable.ensureFieldAccessorsInitialized(HeaderProto.class, Builder.class);
        }

        public boolean hasMagicTag() {
            return (this.bitField0_ & 1) != 0;
        }

        public int getMagicTag() {
            return this.magicTag_;
        }

        public boolean hasHeader() {
            return (this.bitField0_ & 2) != 0;
        }

        public ByteString getHeader() {
            return this.header_;
        }

        public boolean hasVersion() {
            return (this.bitField0_ & 4) != 0;
        }

        public int getVersion() {
            return this.version_;
        }

        public boolean hasUseRawSiteNames() {
            return (this.bitField0_ & 8) != 0;
        }

        public boolean getUseRawSiteNames() {
            return this.useRawSiteNames_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeSFixed32(1, this.magicTag_);
            }

            if ((this.bitField0_ & 2) != 0) {
                output.writeBytes(2, this.header_);
            }

            if ((this.bitField0_ & 4) != 0) {
                output.writeSFixed32(3, this.version_);
            }

            if ((this.bitField0_ & 8) != 0) {
                output.writeBool(4, this.useRawSiteNames_);
            }

            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputStream.computeSFixed32Size(1, this.magicTag_);
                }

                if ((this.bitField0_ & 2) != 0) {
                    size += CodedOutputStream.computeBytesSize(2, this.header_);
                }

                if ((this.bitField0_ & 4) != 0) {
                    size += CodedOutputStream.computeSFixed32Size(3, this.version_);
                }

                if ((this.bitField0_ & 8) != 0) {
                    size += CodedOutputStream.computeBoolSize(4, this.useRawSiteNames_);
                }

                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof HeaderProto)) {
                return super.equals(obj);
            } else {
                HeaderProto other = (HeaderProto)obj;
                if (this.hasMagicTag() != other.hasMagicTag()) {
                    return false;
                } else if (this.hasMagicTag() && this.getMagicTag() != other.getMagicTag()) {
                    return false;
                } else if (this.hasHeader() != other.hasHeader()) {
                    return false;
                } else if (this.hasHeader() && !this.getHeader().equals(other.getHeader())) {
                    return false;
                } else if (this.hasVersion() != other.hasVersion()) {
                    return false;
                } else if (this.hasVersion() && this.getVersion() != other.getVersion()) {
                    return false;
                } else if (this.hasUseRawSiteNames() != other.hasUseRawSiteNames()) {
                    return false;
                } else if (this.hasUseRawSiteNames() && this.getUseRawSiteNames() != other.getUseRawSiteNames()) {
                    return false;
                } else {
                    return this.getUnknownFields().equals(other.getUnknownFields());
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBHeader_descriptor.hashCode();
                if (this.hasMagicTag()) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getMagicTag();
                }

                if (this.hasHeader()) {
                    hash = 37 * hash + 2;
                    hash = 53 * hash + this.getHeader().hashCode();
                }

                if (this.hasVersion()) {
                    hash = 37 * hash + 3;
                    hash = 53 * hash + this.getVersion();
                }

                if (this.hasUseRawSiteNames()) {
                    hash = 37 * hash + 4;
                    hash = 53 * hash + Internal.hashBoolean(this.getUseRawSiteNames());
                }

                hash = 29 * hash + this.getUnknownFields().hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static Builder newBuilder() {
            return defaultInstance.createBuilder();
        }

        private Builder createBuilder() {
            if (this == defaultInstance) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static HeaderProto getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public final Parser<HeaderProto> getParserForType() {
            return PARSER;
        }

        @Override
        protected final Message.Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public final Message.Builder toBuilder() {
            return createBuilder();
        }

        @Override
        public final Message.Builder newBuilderForType() {
            return defaultInstance.createBuilder();
        }

        @Override
        public final Message getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final class Builder extends GeneratedMessage.Builder<HeaderProto.Builder> implements RecordOrBuilder {
            private int bitField0_;
            private int magicTag_;
            private ByteString header_ = ByteString.EMPTY;
            private int version_;
            private boolean useRawSiteNames_;

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBHeader_fieldAccessorTable.ensureFieldAccessorsInitialized(HeaderProto.class, Builder.class);
            }

            private Builder() {
            }

            private Builder(final AbstractMessage.BuilderParent parent) {
                super(parent);
            }

            public HeaderProto.Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.magicTag_ = 0;
                this.header_ = ByteString.EMPTY;
                this.version_ = 0;
                this.useRawSiteNames_ = false;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBHeader_descriptor;
            }

            public Message getDefaultInstanceForType() {
                return HeaderProto.getDefaultInstance();
            }

            public HeaderProto build() {
                HeaderProto result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public HeaderProto buildPartial() {
                HeaderProto result = new HeaderProto(this);
                if (this.bitField0_ != 0) {
                    this.buildPartial0(result);
                }

                this.onBuilt();
                return result;
            }

            private void buildPartial0(HeaderProto result) {
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) != 0) {
                    result.magicTag_ = this.magicTag_;
                    to_bitField0_ |= 1;
                }

                if ((from_bitField0_ & 2) != 0) {
                    result.header_ = this.header_;
                    to_bitField0_ |= 2;
                }

                if ((from_bitField0_ & 4) != 0) {
                    result.version_ = this.version_;
                    to_bitField0_ |= 4;
                }

                if ((from_bitField0_ & 8) != 0) {
                    result.useRawSiteNames_ = this.useRawSiteNames_;
                    to_bitField0_ |= 8;
                }

                result.bitField0_ |= to_bitField0_;
            }

            public HeaderProto.Builder mergeFrom(final Message other) {
                if (other instanceof HeaderProto) {
                    return this.mergeFrom((HeaderProto)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public HeaderProto.Builder mergeFrom(HeaderProto other) {
                if (other == HeaderProto.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasMagicTag()) {
                        this.setMagicTag(other.getMagicTag());
                    }

                    if (other.hasHeader()) {
                        this.setHeader(other.getHeader());
                    }

                    if (other.hasVersion()) {
                        this.setVersion(other.getVersion());
                    }

                    if (other.hasUseRawSiteNames()) {
                        this.setUseRawSiteNames(other.getUseRawSiteNames());
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public HeaderProto.Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                } else {
                    try {
                        boolean done = false;

                        while(!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 13:
                                    this.magicTag_ = input.readSFixed32();
                                    this.bitField0_ |= 1;
                                    break;
                                case 18:
                                    this.header_ = input.readBytes();
                                    this.bitField0_ |= 2;
                                    break;
                                case 29:
                                    this.version_ = input.readSFixed32();
                                    this.bitField0_ |= 4;
                                    break;
                                case 32:
                                    this.useRawSiteNames_ = input.readBool();
                                    this.bitField0_ |= 8;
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

            public HeaderProto.Builder setMagicTag(final int value) {
                this.magicTag_ = value;
                this.bitField0_ |= 1;
                this.onChanged();
                return this;
            }

            public HeaderProto.Builder setHeader(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.header_ = value;
                    this.bitField0_ |= 2;
                    this.onChanged();
                    return this;
                }
            }

            public HeaderProto.Builder setVersion(final int value) {
                this.version_ = value;
                this.bitField0_ |= 4;
                this.onChanged();
                return this;
            }

            public HeaderProto.Builder setUseRawSiteNames(final boolean value) {
                this.useRawSiteNames_ = value;
                this.bitField0_ |= 8;
                this.onChanged();
                return this;
            }
        }

        static {
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "",
                    HeaderProto.class.getName());
            defaultInstance = new HeaderProto();
            PARSER = new AbstractParser<HeaderProto>() {
                private static HeaderProto parseMessage(final com.google.protobuf.CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
                    HeaderProto.Builder builder = HeaderProto.newBuilder();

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

                @Override
                public HeaderProto parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }
            };
        }
    }

    public static final class ManualSiteRouteProto extends GeneratedMessage implements RecordOrBuilder {
        private static final ManualSiteRouteProto defaultInstance;
        private static final Parser<ManualSiteRouteProto> PARSER;
        private int bitField0_;
        private ByteString siteName_;
        private byte memoizedIsInitialized;

        private ManualSiteRouteProto(GeneratedMessage.Builder<?> builder) {
            super(builder);
            this.siteName_ = ByteString.EMPTY;
            this.memoizedIsInitialized = -1;
        }

        private ManualSiteRouteProto() {
            this.siteName_ = ByteString.EMPTY;
            this.memoizedIsInitialized = -1;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBManualSiteRouteProto_fieldAccessorTable.ensureFieldAccessorsInitialized(ManualSiteRouteProto.class, Builder.class);
        }

        public boolean hasSiteName() {
            return (this.bitField0_ & 1) != 0;
        }

        public ByteString getSiteName() {
            return this.siteName_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(1, this.siteName_);
            }

            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputStream.computeBytesSize(1, this.siteName_);
                }

                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof ManualSiteRouteProto)) {
                return super.equals(obj);
            } else {
                ManualSiteRouteProto other = (ManualSiteRouteProto)obj;
                if (this.hasSiteName() != other.hasSiteName()) {
                    return false;
                } else if (this.hasSiteName() && !this.getSiteName().equals(other.getSiteName())) {
                    return false;
                } else {
                    return this.getUnknownFields().equals(other.getUnknownFields());
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBManualSiteRouteProto_descriptor.hashCode();
                if (this.hasSiteName()) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getSiteName().hashCode();
                }

                hash = 29 * hash + this.getUnknownFields().hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static Builder newBuilder() {
            return defaultInstance.createBuilder();
        }

        private Builder createBuilder() {
            if (this == defaultInstance) {
                return new Builder();
            }
            return new Builder().mergeFrom(this);
        }

        public static ManualSiteRouteProto getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public final Parser<ManualSiteRouteProto> getParserForType() {
            return PARSER;
        }

        @Override
        protected final Message.Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public final Message.Builder toBuilder() {
            return createBuilder();
        }

        @Override
        public final Message.Builder newBuilderForType() {
            return defaultInstance.createBuilder();
        }

        @Override
        public final Message getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final class Builder extends GeneratedMessage.Builder<ManualSiteRouteProto.Builder> implements RecordOrBuilder {
            private int bitField0_;
            private ByteString siteName_ = ByteString.EMPTY;

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBManualSiteRouteProto_fieldAccessorTable.ensureFieldAccessorsInitialized(ManualSiteRouteProto.class, Builder.class);
            }

            private Builder() {
            }

            private Builder(final AbstractMessage.BuilderParent parent) {
                super(parent);
            }

            public ManualSiteRouteProto.Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.siteName_ = ByteString.EMPTY;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return PlaceDbProtos.internal_static_unnamed_HDPLPlaceDBManualSiteRouteProto_descriptor;
            }

            public Message getDefaultInstanceForType() {
                return ManualSiteRouteProto.getDefaultInstance();
            }

            public ManualSiteRouteProto build() {
                ManualSiteRouteProto result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public ManualSiteRouteProto buildPartial() {
                ManualSiteRouteProto result = new ManualSiteRouteProto(this);
                if (this.bitField0_ != 0) {
                    this.buildPartial0(result);
                }

                this.onBuilt();
                return result;
            }

            private void buildPartial0(ManualSiteRouteProto result) {
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) != 0) {
                    result.siteName_ = this.siteName_;
                    to_bitField0_ |= 1;
                }

                result.bitField0_ |= to_bitField0_;
            }

            public ManualSiteRouteProto.Builder mergeFrom(final Message other) {
                if (other instanceof ManualSiteRouteProto) {
                    return this.mergeFrom((ManualSiteRouteProto)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public ManualSiteRouteProto.Builder mergeFrom(ManualSiteRouteProto other) {
                if (other == ManualSiteRouteProto.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasSiteName()) {
                        this.setSiteName(other.getSiteName());
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public ManualSiteRouteProto.Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                } else {
                    try {
                        boolean done = false;

                        while(!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    this.siteName_ = input.readBytes();
                                    this.bitField0_ |= 1;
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

            public ManualSiteRouteProto.Builder setSiteName(final ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.siteName_ = value;
                    this.bitField0_ |= 1;
                    this.onChanged();
                    return this;
                }
            }
        }

        static {
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "",
                    ManualSiteRouteProto.class.getName());
            defaultInstance = new ManualSiteRouteProto();
            PARSER = new AbstractParser<ManualSiteRouteProto>() {
                private static ManualSiteRouteProto parseMessage(final com.google.protobuf.CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
                    ManualSiteRouteProto.Builder builder = ManualSiteRouteProto.newBuilder();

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

                @Override
                public ManualSiteRouteProto parsePartialFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    return parseMessage(input, extensionRegistry);
                }
            };
        }
    }
}
