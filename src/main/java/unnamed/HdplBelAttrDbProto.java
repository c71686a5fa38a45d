/*
 * Defines five record types for a binary attribute database: a header with a magic tag, raw header
 * bytes and a version, a sites header carrying a 64-bit count, a content record naming a site and
 * its type with an element count, an element record with a name and attribute count, and a data
 * record with attribute name, value and net name. Each type keeps its optional fields behind
 * presence bits, and its builder collects values that buildPartial copies into an immutable
 * message. Each parser reads the wire format tag by tag through the builder's stream mergeFrom.
 * The outer static block builds the schema descriptor and the accessor tables that the reflective
 * paths of every type look up.
 */
package unnamed;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;

/**
 * Holder for the five message classes and the descriptor state they share; its static fields are
 * filled once in the static block at the end, and the nested classes reach them through
 * internalGetFieldAccessorTable and getDescriptorForType.
 */
public final class HdplBelAttrDbProto {
  /**
   * Private and empty, so the holder is never instantiated; it is used only for its nested types
   * and static fields.
   */
  private HdplBelAttrDbProto() {}

  /**
   * Header record with three optional fields: a signed fixed 32-bit magic tag (field 1), raw
   * header bytes (field 2) and a signed fixed 32-bit version (field 3); presence of each is
   * tracked separately from its value.
   */
  public static final class HdplBelAttrDbHeader extends
      GeneratedMessage
      implements RecordOrBuilder {
    // Use HdplBelAttrDbHeader.newBuilder() to construct.
    private HdplBelAttrDbHeader(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    /**
     * Leaves every presence bit clear, so an instance built here reports all fields absent; in
     * this code it is called only to create DEFAULT_INSTANCE.
     */
    private HdplBelAttrDbHeader() {
      magicTag_ = 0;
      header_ = com.google.protobuf.ByteString.EMPTY;
      version_ = 0;
    }
    
    /**
     * Returns the shared accessor table for this type, binding it to this class and its builder on
     * first use; the reflective field access of the base class goes through this table, so it must
     * name the same pair of classes as the builder's override.
     */
    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return HdplBelAttrDbProto.dbHeaderFieldAccessors
          .ensureFieldAccessorsInitialized(
              HdplBelAttrDbHeader.class, HdplBelAttrDbHeaderBuilder.class);
    }
    
    /**
     * Presence bits: 0x1 marks magicTag, 0x2 header and 0x4 version; a getter returns the stored
     * value even when its bit is clear, so callers that must tell "unset" from "zero" or "empty"
     * have to check the matching has method.
     */
    private int bitField0_;
    private int magicTag_ ;
    public boolean hasMagicTag() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * Returns 0 when the field was never set, which is also a legal stored value; hasMagicTag is
     * what separates the two cases.
     */
    public int getMagicTag() {
      return magicTag_;
    }
    
    private com.google.protobuf.ByteString header_ = com.google.protobuf.ByteString.EMPTY;
    public boolean hasHeader() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * Returns the empty ByteString when the field is absent; since ByteString is immutable,
     * handing out the stored reference lets no caller change this message.
     */
    public com.google.protobuf.ByteString getHeader() {
      return header_;
    }
    
    private int version_ ;
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    public int getVersion() {
      return version_;
    }
    
    /**
     * Cache for isInitialized: -1 means not yet computed, 1 true, 0 false; this type has no
     * required fields, so the shown method always ends with 1 and returns true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes only fields whose presence bit is set, in field-number order, then appends any
     * unknown fields kept from parsing so that a parse-then-write round trip keeps data this
     * schema does not describe.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeSFixed32(1, magicTag_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        output.writeBytes(2, header_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        output.writeSFixed32(3, version_);
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * Sums the encoded size of each present field plus unknown fields and caches it in
     * memoizedSize, where -1 means not computed; for example magicTag set (1 tag byte plus 4 fixed
     * bytes = 5), a 3-byte header (1 tag + 1 length + 3 = 5) and version (5) give 15 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream
          .computeSFixed32Size(1, magicTag_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += CodedOutputStream
          .computeBytesSize(2, header_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += CodedOutputStream
          .computeSFixed32Size(3, version_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }
    
    /**
     * Two headers are equal only if each field has the same presence and, when present, the same
     * value, and the unknown fields match; so a header with magicTag unset differs from one with
     * magicTag set to 0. Objects of other types go to the superclass comparison.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof HdplBelAttrDbHeader)) {
        return super.equals(obj);
      }
      HdplBelAttrDbHeader other = (HdplBelAttrDbHeader) obj;
      
      if (hasMagicTag() != other.hasMagicTag()) return false;
      if (hasMagicTag()) {
        if (getMagicTag()
            != other.getMagicTag()) return false;
      }
      if (hasHeader() != other.hasHeader()) return false;
      if (hasHeader()) {
        if (!getHeader()
            .equals(other.getHeader())) return false;
      }
      if (hasVersion() != other.hasVersion()) return false;
      if (hasVersion()) {
        if (getVersion()
            != other.getVersion()) return false;
      }
      if (!getUnknownFields().equals(other.getUnknownFields())) {
        return false;
      }
      return true;
    }
    
    /**
     * Mixes the descriptor hash, then for each present field its number (times 37) and value
     * (times 53), then the unknown fields, and caches the result; a value of 0 in memoizedHashCode
     * means "not cached", so a hash that truly comes out 0 is recomputed on every call.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      if (hasMagicTag()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getMagicTag();
      }
      if (hasHeader()) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getHeader().hashCode();
      }
      if (hasVersion()) {
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getVersion();
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }
    
    /**
     * Builders always start from the default instance, which takes the cheap path in toBuilder and
     * yields an empty builder.
     */
    public static HdplBelAttrDbHeaderBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * The default instance has nothing to copy, so it gets a fresh builder; any other instance is
     * copied into the new builder through the typed mergeFrom, which carries over only the fields
     * that are present.
     */
    @Override
    public HdplBelAttrDbHeaderBuilder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new HdplBelAttrDbHeaderBuilder() : new HdplBelAttrDbHeaderBuilder().mergeFrom(this);
    }
    @Override
    public HdplBelAttrDbHeaderBuilder newBuilderForType() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    
    /**
     * Creates a builder tied to a parent builder, so that its onChanged calls notify that parent;
     * the base class uses this when the message is edited as part of an enclosing builder.
     */
    @Override
    protected HdplBelAttrDbHeaderBuilder newBuilderForType(
        AbstractMessage.BuilderParent parent) {
      HdplBelAttrDbHeaderBuilder builder = new HdplBelAttrDbHeaderBuilder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of the header: setters record values and presence bits in the builder's
     * own fields, and buildPartial copies them into a new immutable message; the builder can keep
     * being changed after a build without affecting messages already built.
     */
    public static final class HdplBelAttrDbHeaderBuilder extends
        GeneratedMessage.Builder<HdplBelAttrDbHeaderBuilder>
        implements RecordOrBuilder {
      /**
       * No field of this type is required, so a builder is always ready to build.
       */
      public final boolean isInitialized() {
        
        return true;
      }
    
      @Override
      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return HdplBelAttrDbProto.dbHeaderFieldAccessors
            .ensureFieldAccessorsInitialized(
                HdplBelAttrDbHeader.class, HdplBelAttrDbHeaderBuilder.class);
      }
      
      private HdplBelAttrDbHeaderBuilder() {
      
      }
    
      private HdplBelAttrDbHeaderBuilder(
          AbstractMessage.BuilderParent parent) {
        super(parent);
      
      }
      /**
       * Resets the base state, then clears every presence bit and restores each value to its
       * default, so a reused builder produces the same message as a new one.
       */
      @Override
      public HdplBelAttrDbHeaderBuilder clear() {
        super.clear();
        bitField0_ = 0;
        magicTag_ = 0;
        header_ = com.google.protobuf.ByteString.EMPTY;
        version_ = 0;
        return this;
      }
    
      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return HdplBelAttrDbProto.dbHeaderDescriptor;
      }
    
      @Override
      public HdplBelAttrDbHeader getDefaultInstanceForType() {
        return HdplBelAttrDbHeader.getDefaultInstance();
      }
    
      /**
       * Builds through buildPartial and then checks isInitialized; because that check is always
       * true for this type, the exception branch is not reached here.
       */
      @Override
      public HdplBelAttrDbHeader build() {
        HdplBelAttrDbHeader result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
    
      /**
       * The constructor takes the unknown fields from the builder; declared fields are copied only
       * when at least one presence bit is set, so an empty builder skips the copy entirely.
       */
      @Override
      public HdplBelAttrDbHeader buildPartial() {
        HdplBelAttrDbHeader result = new HdplBelAttrDbHeader(this);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        onBuilt();
        return result;
      }
      
      /**
       * Copies each present value and collects the matching bits in to_bitField0_, then ORs them
       * into the result in one step; the ByteString values are shared rather than copied, which is
       * sound because ByteString is immutable.
       */
      private void buildPartial0(HdplBelAttrDbHeader result) {
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.magicTag_ = magicTag_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.header_ = header_;
          to_bitField0_ |= 0x00000002;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.version_ = version_;
          to_bitField0_ |= 0x00000004;
        }
        result.bitField0_ |= to_bitField0_;
      }
    
      /**
       * Takes the typed fast path when the source is a header, and otherwise falls back to the
       * superclass merge, which works field by field through the descriptor.
       */
      @Override
      public HdplBelAttrDbHeaderBuilder mergeFrom(Message other) {
        if (other instanceof HdplBelAttrDbHeader) {
          return mergeFrom((HdplBelAttrDbHeader)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
    
      /**
       * Skips the default instance because it has no present fields; otherwise every present field
       * of the source overwrites the builder's value through its setter, so the source wins, and
       * absent fields leave the builder unchanged. Unknown fields are merged rather than replaced.
       */
      public HdplBelAttrDbHeaderBuilder mergeFrom(HdplBelAttrDbHeader other) {
        if (other == HdplBelAttrDbHeader.getDefaultInstance()) return this;
        if (other.hasMagicTag()) {
          setMagicTag(other.getMagicTag());
        }
        if (other.hasHeader()) {
          setHeader(other.getHeader());
        }
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }
    
      /**
       * Reads fields until the end of input or an end-group tag; a field that appears more than
       * once keeps its last value, so concatenated encodings merge with later data winning. A null
       * registry is rejected before anything is read.
       */
      @Override
      public HdplBelAttrDbHeaderBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            // Each tag is the field number shifted left by three bits, ORed with the wire type;
            // readTag returns 0 at the end of input, which ends the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // 13 is field 1 (1 shifted by 3 = 8) with wire type 5 (fixed 32-bit), the encoding
              // writeSFixed32 uses for magicTag; the same field sent with any other wire type gets
              // a different tag and goes to the unknown-field branch.
              case 13: {
                magicTag_ = input.readSFixed32();
                bitField0_ |= 0x00000001;
                break;
              } // case 13
              // 18 is field 2 (16) with wire type 2 (length-delimited), so header is read as a
              // length followed by that many raw bytes.
              case 18: {
                header_ = input.readBytes();
                bitField0_ |= 0x00000002;
                break;
              } // case 18
              // 29 is field 3 (24) with wire type 5, matching the fixed 32-bit encoding written
              // for version.
              case 29: {
                version_ = input.readSFixed32();
                bitField0_ |= 0x00000004;
                break;
              } // case 29
              // Any other tag is stored among the unknown fields so that it survives a later
              // writeTo; parseUnknownField returns false only for an end-group tag, which ends
              // this message.
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // If the parse error only wraps an underlying I/O failure, that I/O exception is
          // rethrown instead, so callers see the real stream error rather than a format error.
          throw e.unwrapIOException();
        } finally {
          // Runs even when parsing fails, so a parent builder is told about the fields already
          // read before the exception left this method.
          onChanged();
        } // finally
        return this;
      }
      private int bitField0_;
    
      private int magicTag_ ;
      /**
       * <code>optional sfixed32 magicTag = 1;</code>
       * @param value The magicTag to set.
       * @return This builder for chaining.
       */
      public HdplBelAttrDbHeaderBuilder setMagicTag(int value) {
        // Any int is accepted, negative values included; the bit is set even when the value equals
        // the default, so the field will then be written and reported as present.
        magicTag_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      
      private com.google.protobuf.ByteString header_ = com.google.protobuf.ByteString.EMPTY;
      /**
       * <code>optional bytes header = 2;</code>
       * @param value The header to set.
       * @return This builder for chaining.
       */
      public HdplBelAttrDbHeaderBuilder setHeader(com.google.protobuf.ByteString value) {
        // Null is rejected before any state changes, so a failed call leaves the builder's value
        // and presence bit as they were.
        if (value == null) { throw new NullPointerException(); }
        header_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      
      private int version_ ;
      /**
       * <code>optional sfixed32 version = 3;</code>
       * @param value The version to set.
       * @return This builder for chaining.
       */
      public HdplBelAttrDbHeaderBuilder setVersion(int value) {
        version_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
    
      // @@protoc_insertion_point(builder_scope:HDPLBelAttrDBHeader)
    }
    
    // @@protoc_insertion_point(class_scope:HDPLBelAttrDBHeader)
    private static final HdplBelAttrDbHeader DEFAULT_INSTANCE;
    static {
      // Checks at class load that the protobuf runtime on the class path is compatible with what
      // these classes expect, failing initialization of the class otherwise.
      RuntimeVersion.validateProtobufGencodeVersion(
          RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "",
          HdplBelAttrDbHeader.class.getName());
      // Created after the version check so that the shared default, whose fields are all absent,
      // is only ever made against a compatible runtime.
      DEFAULT_INSTANCE = new HdplBelAttrDbHeader();
    }
    
    public static HdplBelAttrDbHeader getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    /**
     * Parses by filling a fresh builder and building it without the initialization check; on any
     * failure the exception carries whatever had been read so far as its unfinished message.
     */
    private static final Parser<HdplBelAttrDbHeader>
        PARSER = new AbstractParser<HdplBelAttrDbHeader>() {
      @Override
      public HdplBelAttrDbHeader parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        HdplBelAttrDbHeaderBuilder builder = HdplBelAttrDbHeader.newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // buildPartial gathers the fields already merged before the error, which lets a caller
          // inspect partial data from a truncated or corrupt input.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException()
              .setUnfinishedMessage(builder.buildPartial());
        } catch (java.io.IOException e) {
          // Any other I/O failure is wrapped as a format exception, so every failure from this
          // parser arrives as one exception type.
          throw new com.google.protobuf.InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // buildPartial is enough here because the type has no required fields to check.
        return builder.buildPartial();
      }
    };
    
    @Override
    public Parser<HdplBelAttrDbHeader> getParserForType() {
      return PARSER;
    }
    
    @Override
    public HdplBelAttrDbHeader getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
  
  }
  /**
   * Sites header record holding one optional signed fixed 64-bit count (field 1), with the same
   * presence, builder and parsing scheme as the header type above.
   */
  public static final class HdplBelAttrSitesHeader extends
      GeneratedMessage
      implements RecordOrBuilder {
    // Use HdplBelAttrSitesHeader.newBuilder() to construct.
    private HdplBelAttrSitesHeader(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    private HdplBelAttrSitesHeader() {
      numSitesWritten_ = 0L;
    }
    
    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return HdplBelAttrDbProto.sitesHeaderFieldAccessors
          .ensureFieldAccessorsInitialized(
              HdplBelAttrSitesHeader.class, HdplBelAttrSitesHeaderBuilder.class);
    }
    
    private int bitField0_;
    /**
     * Stored as a Java long; being signed fixed 64-bit, every value, negative ones included,
     * encodes in exactly 8 bytes.
     */
    private long numSitesWritten_ ;
    public boolean hasNumSitesWritten() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    public long getNumSitesWritten() {
      return numSitesWritten_;
    }
    
    private byte memoizedIsInitialized = -1;
    /**
     * No field is required, so the cache ends at 1 and the result is always true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes the count only when its presence bit is set, so a count never set is left out of the
     * output while an explicit 0 is written.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeSFixed64(1, numSitesWritten_);
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * With the count present the size is 1 tag byte plus 8 fixed bytes, 9 bytes in all, plus any
     * unknown fields; the sum is cached after the first call.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream
          .computeSFixed64Size(1, numSitesWritten_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }
    
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof HdplBelAttrSitesHeader)) {
        return super.equals(obj);
      }
      HdplBelAttrSitesHeader other = (HdplBelAttrSitesHeader) obj;
      
      if (hasNumSitesWritten() != other.hasNumSitesWritten()) return false;
      if (hasNumSitesWritten()) {
        if (getNumSitesWritten()
            != other.getNumSitesWritten()) return false;
      }
      if (!getUnknownFields().equals(other.getUnknownFields())) {
        return false;
      }
      return true;
    }
    
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      if (hasNumSitesWritten()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
            getNumSitesWritten());
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }
    
    public static HdplBelAttrSitesHeaderBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public HdplBelAttrSitesHeaderBuilder toBuilder() {
      // Non-default instances are copied into the new builder through the typed merge.
      return this == DEFAULT_INSTANCE
          ? new HdplBelAttrSitesHeaderBuilder() : new HdplBelAttrSitesHeaderBuilder().mergeFrom(this);
    }
    @Override
    public HdplBelAttrSitesHeaderBuilder newBuilderForType() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    
    @Override
    protected HdplBelAttrSitesHeaderBuilder newBuilderForType(
        AbstractMessage.BuilderParent parent) {
      HdplBelAttrSitesHeaderBuilder builder = new HdplBelAttrSitesHeaderBuilder(parent);
      return builder;
    }
    /**
     * Builder for the sites header: the setter records the count and its presence bit, and
     * buildPartial copies them into an immutable message.
     */
    public static final class HdplBelAttrSitesHeaderBuilder extends
        GeneratedMessage.Builder<HdplBelAttrSitesHeaderBuilder>
        implements RecordOrBuilder {
      public final boolean isInitialized() {
        
        return true;
      }
    
      @Override
      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return HdplBelAttrDbProto.sitesHeaderFieldAccessors
            .ensureFieldAccessorsInitialized(
                HdplBelAttrSitesHeader.class, HdplBelAttrSitesHeaderBuilder.class);
      }
      
      private HdplBelAttrSitesHeaderBuilder() {
      
      }
    
      private HdplBelAttrSitesHeaderBuilder(
          AbstractMessage.BuilderParent parent) {
        super(parent);
      
      }
      /**
       * Clears the presence bit and sets the count back to 0.
       */
      @Override
      public HdplBelAttrSitesHeaderBuilder clear() {
        super.clear();
        bitField0_ = 0;
        numSitesWritten_ = 0L;
        return this;
      }
    
      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return HdplBelAttrDbProto.sitesHeaderDescriptor;
      }
    
      @Override
      public HdplBelAttrSitesHeader getDefaultInstanceForType() {
        return HdplBelAttrSitesHeader.getDefaultInstance();
      }
    
      @Override
      public HdplBelAttrSitesHeader build() {
        HdplBelAttrSitesHeader result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
    
      @Override
      public HdplBelAttrSitesHeader buildPartial() {
        // Copies the count only if some presence bit is set; otherwise the message keeps its
        // constructor defaults.
        HdplBelAttrSitesHeader result = new HdplBelAttrSitesHeader(this);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        onBuilt();
        return result;
      }
      
      /**
       * Only bit 0x1 exists for this type, so the copy reduces to the single count field.
       */
      private void buildPartial0(HdplBelAttrSitesHeader result) {
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.numSitesWritten_ = numSitesWritten_;
          to_bitField0_ |= 0x00000001;
        }
        result.bitField0_ |= to_bitField0_;
      }
    
      @Override
      public HdplBelAttrSitesHeaderBuilder mergeFrom(Message other) {
        if (other instanceof HdplBelAttrSitesHeader) {
          return mergeFrom((HdplBelAttrSitesHeader)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
    
      /**
       * A present count in the source replaces the builder's count; an absent one leaves it
       * unchanged.
       */
      public HdplBelAttrSitesHeaderBuilder mergeFrom(HdplBelAttrSitesHeader other) {
        if (other == HdplBelAttrSitesHeader.getDefaultInstance()) return this;
        if (other.hasNumSitesWritten()) {
          setNumSitesWritten(other.getNumSitesWritten());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }
    
      /**
       * Same loop as the other types: read tags until 0 or an end-group tag, with the last
       * occurrence of a field winning.
       */
      @Override
      public HdplBelAttrSitesHeaderBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // 9 is field 1 (8) with wire type 1 (fixed 64-bit), the encoding writeSFixed64
              // produces for the count.
              case 9: {
                numSitesWritten_ = input.readSFixed64();
                bitField0_ |= 0x00000001;
                break;
              } // case 9
              // Unrecognized tags are kept as unknown fields and written back out by writeTo.
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          throw e.unwrapIOException();
        } finally {
          onChanged();
        } // finally
        return this;
      }
      private int bitField0_;
    
      private long numSitesWritten_ ;
      /**
       * <code>optional sfixed64 numSitesWritten = 1;</code>
       * @param value The numSitesWritten to set.
       * @return This builder for chaining.
       */
      public HdplBelAttrSitesHeaderBuilder setNumSitesWritten(long value) {
        // Any long is accepted; setting the bit even for 0 marks the count as present.
        numSitesWritten_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
    
      // @@protoc_insertion_point(builder_scope:HDPLBelAttrDBSitesHeader)
    }
    
    // @@protoc_insertion_point(class_scope:HDPLBelAttrDBSitesHeader)
    private static final HdplBelAttrSitesHeader DEFAULT_INSTANCE;
    static {
      // Checks the runtime library at class load, as the header type does.
      RuntimeVersion.validateProtobufGencodeVersion(
          RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "",
          HdplBelAttrSitesHeader.class.getName());
      DEFAULT_INSTANCE = new HdplBelAttrSitesHeader();
    }
    
    public static HdplBelAttrSitesHeader getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    /**
     * Same parsing scheme as the header: a builder fills from the stream and any failure carries
     * the partial message.
     */
    private static final Parser<HdplBelAttrSitesHeader>
        PARSER = new AbstractParser<HdplBelAttrSitesHeader>() {
      @Override
      public HdplBelAttrSitesHeader parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        HdplBelAttrSitesHeaderBuilder builder = HdplBelAttrSitesHeader.newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException()
              .setUnfinishedMessage(builder.buildPartial());
        } catch (java.io.IOException e) {
          throw new com.google.protobuf.InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
      }
    };
    
    @Override
    public Parser<HdplBelAttrSitesHeader> getParserForType() {
      return PARSER;
    }
    
    @Override
    public HdplBelAttrSitesHeader getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
  
  }
  /**
   * Content record with a site name (bytes, field 1), a site type name (bytes, field 2) and an
   * unsigned 32-bit element count (field 3); names are kept as raw bytes, so no text encoding is
   * applied or checked.
   */
  public static final class HdplBelAttrContent extends
      GeneratedMessage
      implements RecordOrBuilder {
    // Use HdplBelAttrContent.newBuilder() to construct.
    private HdplBelAttrContent(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    /**
     * Sets all three fields to their defaults with presence bits clear; used only to create
     * DEFAULT_INSTANCE.
     */
    private HdplBelAttrContent() {
      siteName_ = com.google.protobuf.ByteString.EMPTY;
      siteTypeName_ = com.google.protobuf.ByteString.EMPTY;
      numElements_ = 0;
    }
    
    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return HdplBelAttrDbProto.contentFieldAccessors
          .ensureFieldAccessorsInitialized(
              HdplBelAttrContent.class, HdplBelAttrContentBuilder.class);
    }
    
    private int bitField0_;
    private com.google.protobuf.ByteString siteName_ = com.google.protobuf.ByteString.EMPTY;
    public boolean hasSiteName() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    public com.google.protobuf.ByteString getSiteName() {
      return siteName_;
    }
    
    private com.google.protobuf.ByteString siteTypeName_ = com.google.protobuf.ByteString.EMPTY;
    public boolean hasSiteTypeName() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    public com.google.protobuf.ByteString getSiteTypeName() {
      return siteTypeName_;
    }
    
    /**
     * Holds an unsigned 32-bit value in a Java int, so counts above 2147483647 read back as
     * negative numbers; callers needing the full range should widen with Integer.toUnsignedLong.
     */
    private int numElements_ ;
    public boolean hasNumElements() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    public int getNumElements() {
      return numElements_;
    }
    
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Fields are written in number order: both names as length-delimited bytes, then the count as
     * a varint.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeBytes(1, siteName_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        output.writeBytes(2, siteTypeName_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        // writeUInt32 treats the int as unsigned, so a negative Java value such as -1 is written
        // as a 5-byte varint rather than the 10 bytes a signed int32 would take.
        output.writeUInt32(3, numElements_);
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * For example a 6-byte site name (1 tag + 1 length + 6 = 8), a 4-byte type name (6) and a
     * count of 300, whose varint needs 2 bytes (1 tag + 2 = 3), give 17 bytes; the total is cached
     * in memoizedSize.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream
          .computeBytesSize(1, siteName_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += CodedOutputStream
          .computeBytesSize(2, siteTypeName_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += CodedOutputStream
          .computeUInt32Size(3, numElements_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }
    
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof HdplBelAttrContent)) {
        return super.equals(obj);
      }
      HdplBelAttrContent other = (HdplBelAttrContent) obj;
      
      if (hasSiteName() != other.hasSiteName()) return false;
      if (hasSiteName()) {
        if (!getSiteName()
            .equals(other.getSiteName())) return false;
      }
      if (hasSiteTypeName() != other.hasSiteTypeName()) return false;
      if (hasSiteTypeName()) {
        if (!getSiteTypeName()
            .equals(other.getSiteTypeName())) return false;
      }
      if (hasNumElements() != other.hasNumElements()) return false;
      if (hasNumElements()) {
        if (getNumElements()
            != other.getNumElements()) return false;
      }
      if (!getUnknownFields().equals(other.getUnknownFields())) {
        return false;
      }
      return true;
    }
    
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      if (hasSiteName()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getSiteName().hashCode();
      }
      if (hasSiteTypeName()) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getSiteTypeName().hashCode();
      }
      if (hasNumElements()) {
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getNumElements();
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }
    
    public static HdplBelAttrContentBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public HdplBelAttrContentBuilder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new HdplBelAttrContentBuilder() : new HdplBelAttrContentBuilder().mergeFrom(this);
    }
    @Override
    public HdplBelAttrContentBuilder newBuilderForType() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    
    @Override
    protected HdplBelAttrContentBuilder newBuilderForType(
        AbstractMessage.BuilderParent parent) {
      HdplBelAttrContentBuilder builder = new HdplBelAttrContentBuilder(parent);
      return builder;
    }
    /**
     * Builder for content records; the two byte setters reject null, while the count setter takes
     * any int.
     */
    public static final class HdplBelAttrContentBuilder extends
        GeneratedMessage.Builder<HdplBelAttrContentBuilder>
        implements RecordOrBuilder {
      public final boolean isInitialized() {
        
        return true;
      }
    
      @Override
      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return HdplBelAttrDbProto.contentFieldAccessors
            .ensureFieldAccessorsInitialized(
                HdplBelAttrContent.class, HdplBelAttrContentBuilder.class);
      }
      
      private HdplBelAttrContentBuilder() {
      
      }
    
      private HdplBelAttrContentBuilder(
          AbstractMessage.BuilderParent parent) {
        super(parent);
      
      }
      /**
       * Resets both names to the empty ByteString and the count to 0, clearing all presence bits.
       */
      @Override
      public HdplBelAttrContentBuilder clear() {
        super.clear();
        bitField0_ = 0;
        siteName_ = com.google.protobuf.ByteString.EMPTY;
        siteTypeName_ = com.google.protobuf.ByteString.EMPTY;
        numElements_ = 0;
        return this;
      }
    
      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return HdplBelAttrDbProto.contentDescriptor;
      }
    
      @Override
      public HdplBelAttrContent getDefaultInstanceForType() {
        return HdplBelAttrContent.getDefaultInstance();
      }
    
      @Override
      public HdplBelAttrContent build() {
        HdplBelAttrContent result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
    
      /**
       * Builds without the required-field check; the copy step runs only when at least one field
       * was set.
       */
      @Override
      public HdplBelAttrContent buildPartial() {
        HdplBelAttrContent result = new HdplBelAttrContent(this);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        onBuilt();
        return result;
      }
      
      /**
       * Copies the present fields and their bits; the ByteString references are shared with the
       * builder, which is sound because ByteString is immutable.
       */
      private void buildPartial0(HdplBelAttrContent result) {
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.siteName_ = siteName_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.siteTypeName_ = siteTypeName_;
          to_bitField0_ |= 0x00000002;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.numElements_ = numElements_;
          to_bitField0_ |= 0x00000004;
        }
        result.bitField0_ |= to_bitField0_;
      }
    
      @Override
      public HdplBelAttrContentBuilder mergeFrom(Message other) {
        if (other instanceof HdplBelAttrContent) {
          return mergeFrom((HdplBelAttrContent)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
    
      /**
       * Present fields in the source replace the builder's values one by one; an absent source
       * name does not clear a name already in the builder.
       */
      public HdplBelAttrContentBuilder mergeFrom(HdplBelAttrContent other) {
        if (other == HdplBelAttrContent.getDefaultInstance()) return this;
        if (other.hasSiteName()) {
          setSiteName(other.getSiteName());
        }
        if (other.hasSiteTypeName()) {
          setSiteTypeName(other.getSiteTypeName());
        }
        if (other.hasNumElements()) {
          setNumElements(other.getNumElements());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }
    
      /**
       * Reads the three known tags and keeps the rest as unknown fields; a length prefix that runs
       * past the end of the input makes the read fail instead of returning short data.
       */
      @Override
      public HdplBelAttrContentBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // 10 is field 1 (8) with wire type 2, so the site name is a length followed by raw
              // bytes.
              case 10: {
                siteName_ = input.readBytes();
                bitField0_ |= 0x00000001;
                break;
              } // case 10
              // 18 is field 2 (16) with wire type 2, for the site type name.
              case 18: {
                siteTypeName_ = input.readBytes();
                bitField0_ |= 0x00000002;
                break;
              } // case 18
              // 24 is field 3 (24) with wire type 0 (varint); readUInt32 keeps the low 32 bits, so
              // large counts come back as negative ints as described at the field.
              case 24: {
                numElements_ = input.readUInt32();
                bitField0_ |= 0x00000004;
                break;
              } // case 24
              // Any tag not matched above, including a known field number sent with another wire
              // type, is stored as unknown.
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          throw e.unwrapIOException();
        } finally {
          // Notifies a parent builder even when the read fails part way.
          onChanged();
        } // finally
        return this;
      }
      private int bitField0_;
    
      private com.google.protobuf.ByteString siteName_ = com.google.protobuf.ByteString.EMPTY;
      /**
       * <code>optional bytes siteName = 1;</code>
       * @param value The siteName to set.
       * @return This builder for chaining.
       */
      public HdplBelAttrContentBuilder setSiteName(com.google.protobuf.ByteString value) {
        // Rejecting null up front keeps the field from ever holding null, which writeTo, equals
        // and hashCode all depend on.
        if (value == null) { throw new NullPointerException(); }
        siteName_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      
      private com.google.protobuf.ByteString siteTypeName_ = com.google.protobuf.ByteString.EMPTY;
      /**
       * <code>optional bytes siteTypeName = 2;</code>
       * @param value The siteTypeName to set.
       * @return This builder for chaining.
       */
      public HdplBelAttrContentBuilder setSiteTypeName(com.google.protobuf.ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        siteTypeName_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      
      private int numElements_ ;
      /**
       * <code>optional uint32 numElements = 3;</code>
       * @param value The numElements to set.
       * @return This builder for chaining.
       */
      public HdplBelAttrContentBuilder setNumElements(int value) {
        // The int is stored as is; the unsigned reading only applies when it is encoded or
        // decoded.
        numElements_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
    
      // @@protoc_insertion_point(builder_scope:HDPLBelAttrContent)
    }
    
    // @@protoc_insertion_point(class_scope:HDPLBelAttrContent)
    private static final HdplBelAttrContent DEFAULT_INSTANCE;
    static {
      // Runtime compatibility check at class load, as in the other types.
      RuntimeVersion.validateProtobufGencodeVersion(
          RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "",
          HdplBelAttrContent.class.getName());
      DEFAULT_INSTANCE = new HdplBelAttrContent();
    }
    
    public static HdplBelAttrContent getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    /**
     * Parses content records the same way the header parser does, attaching the partial message to
     * any failure.
     */
    private static final Parser<HdplBelAttrContent>
        PARSER = new AbstractParser<HdplBelAttrContent>() {
      @Override
      public HdplBelAttrContent parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        HdplBelAttrContentBuilder builder = HdplBelAttrContent.newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException()
              .setUnfinishedMessage(builder.buildPartial());
        } catch (java.io.IOException e) {
          throw new com.google.protobuf.InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
      }
    };
    
    @Override
    public Parser<HdplBelAttrContent> getParserForType() {
      return PARSER;
    }
    
    @Override
    public HdplBelAttrContent getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
  
  }
  /**
   * Element record with a name (bytes, field 1) and an unsigned 32-bit attribute count (field 2),
   * following the same presence, builder and parsing scheme.
   */
  public static final class HdplBelAttrElement extends
      GeneratedMessage
      implements RecordOrBuilder {
    // Use HdplBelAttrElement.newBuilder() to construct.
    private HdplBelAttrElement(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    /**
     * Both fields start at their defaults with presence bits clear; used only for
     * DEFAULT_INSTANCE.
     */
    private HdplBelAttrElement() {
      elementName_ = com.google.protobuf.ByteString.EMPTY;
      numAttrs_ = 0;
    }
    
    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return HdplBelAttrDbProto.elementFieldAccessors
          .ensureFieldAccessorsInitialized(
              HdplBelAttrElement.class, HdplBelAttrElementBuilder.class);
    }
    
    private int bitField0_;
    private com.google.protobuf.ByteString elementName_ = com.google.protobuf.ByteString.EMPTY;
    public boolean hasElementName() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    public com.google.protobuf.ByteString getElementName() {
      return elementName_;
    }
    
    /**
     * Unsigned 32-bit value held in an int, so values of 2147483648 and above show as negative.
     */
    private int numAttrs_ ;
    public boolean hasNumAttrs() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    public int getNumAttrs() {
      return numAttrs_;
    }
    
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * The name is written as length-delimited bytes and the count as an unsigned varint, each only
     * when present.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeBytes(1, elementName_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        output.writeUInt32(2, numAttrs_);
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * For example a 5-byte name (1 tag + 1 length + 5 = 7) and a count of 2 (1 tag + 1 varint byte
     * = 2) give 9 bytes, cached after the first call.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream
          .computeBytesSize(1, elementName_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += CodedOutputStream
          .computeUInt32Size(2, numAttrs_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }
    
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof HdplBelAttrElement)) {
        return super.equals(obj);
      }
      HdplBelAttrElement other = (HdplBelAttrElement) obj;
      
      if (hasElementName() != other.hasElementName()) return false;
      if (hasElementName()) {
        if (!getElementName()
            .equals(other.getElementName())) return false;
      }
      if (hasNumAttrs() != other.hasNumAttrs()) return false;
      if (hasNumAttrs()) {
        if (getNumAttrs()
            != other.getNumAttrs()) return false;
      }
      if (!getUnknownFields().equals(other.getUnknownFields())) {
        return false;
      }
      return true;
    }
    
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      if (hasElementName()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getElementName().hashCode();
      }
      if (hasNumAttrs()) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getNumAttrs();
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }
    
    public static HdplBelAttrElementBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public HdplBelAttrElementBuilder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new HdplBelAttrElementBuilder() : new HdplBelAttrElementBuilder().mergeFrom(this);
    }
    @Override
    public HdplBelAttrElementBuilder newBuilderForType() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    
    @Override
    protected HdplBelAttrElementBuilder newBuilderForType(
        AbstractMessage.BuilderParent parent) {
      HdplBelAttrElementBuilder builder = new HdplBelAttrElementBuilder(parent);
      return builder;
    }
    /**
     * Builder for element records; its state is copied into the message only by buildPartial.
     */
    public static final class HdplBelAttrElementBuilder extends
        GeneratedMessage.Builder<HdplBelAttrElementBuilder>
        implements RecordOrBuilder {
      public final boolean isInitialized() {
        
        return true;
      }
    
      @Override
      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return HdplBelAttrDbProto.elementFieldAccessors
            .ensureFieldAccessorsInitialized(
                HdplBelAttrElement.class, HdplBelAttrElementBuilder.class);
      }
      
      private HdplBelAttrElementBuilder() {
      
      }
    
      private HdplBelAttrElementBuilder(
          AbstractMessage.BuilderParent parent) {
        super(parent);
      
      }
      /**
       * Clears both presence bits and restores the empty name and a zero count.
       */
      @Override
      public HdplBelAttrElementBuilder clear() {
        super.clear();
        bitField0_ = 0;
        elementName_ = com.google.protobuf.ByteString.EMPTY;
        numAttrs_ = 0;
        return this;
      }
    
      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return HdplBelAttrDbProto.elementDescriptor;
      }
    
      @Override
      public HdplBelAttrElement getDefaultInstanceForType() {
        return HdplBelAttrElement.getDefaultInstance();
      }
    
      @Override
      public HdplBelAttrElement build() {
        HdplBelAttrElement result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
    
      @Override
      public HdplBelAttrElement buildPartial() {
        HdplBelAttrElement result = new HdplBelAttrElement(this);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        onBuilt();
        return result;
      }
      
      /**
       * Copies only the fields whose bits are set in the builder and ORs those bits into the
       * result.
       */
      private void buildPartial0(HdplBelAttrElement result) {
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.elementName_ = elementName_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.numAttrs_ = numAttrs_;
          to_bitField0_ |= 0x00000002;
        }
        result.bitField0_ |= to_bitField0_;
      }
    
      @Override
      public HdplBelAttrElementBuilder mergeFrom(Message other) {
        if (other instanceof HdplBelAttrElement) {
          return mergeFrom((HdplBelAttrElement)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
    
      /**
       * Source fields that are present overwrite the builder's; unknown fields from the source are
       * added to the builder's.
       */
      public HdplBelAttrElementBuilder mergeFrom(HdplBelAttrElement other) {
        if (other == HdplBelAttrElement.getDefaultInstance()) return this;
        if (other.hasElementName()) {
          setElementName(other.getElementName());
        }
        if (other.hasNumAttrs()) {
          setNumAttrs(other.getNumAttrs());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }
    
      /**
       * Loops over tags until end of input or an end-group tag, keeping the last value of any
       * repeated field.
       */
      @Override
      public HdplBelAttrElementBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // 10 is field 1 with wire type 2, the length-prefixed element name.
              case 10: {
                elementName_ = input.readBytes();
                bitField0_ |= 0x00000001;
                break;
              } // case 10
              // 16 is field 2 (2 shifted by 3) with wire type 0, the varint attribute count.
              case 16: {
                numAttrs_ = input.readUInt32();
                bitField0_ |= 0x00000002;
                break;
              } // case 16
              // Anything else is kept as an unknown field for writeTo to emit again.
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          throw e.unwrapIOException();
        } finally {
          onChanged();
        } // finally
        return this;
      }
      private int bitField0_;
    
      private com.google.protobuf.ByteString elementName_ = com.google.protobuf.ByteString.EMPTY;
      /**
       * <code>optional bytes elementName = 1;</code>
       * @param value The elementName to set.
       * @return This builder for chaining.
       */
      public HdplBelAttrElementBuilder setElementName(com.google.protobuf.ByteString value) {
        // Null names are rejected before the builder changes.
        if (value == null) { throw new NullPointerException(); }
        elementName_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      
      private int numAttrs_ ;
      /**
       * <code>optional uint32 numAttrs = 2;</code>
       * @param value The numAttrs to set.
       * @return This builder for chaining.
       */
      public HdplBelAttrElementBuilder setNumAttrs(int value) {
        // Any int is accepted and marks the count present, even 0.
        numAttrs_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
    
      // @@protoc_insertion_point(builder_scope:HDPLBelAttrElement)
    }
    
    // @@protoc_insertion_point(class_scope:HDPLBelAttrElement)
    private static final HdplBelAttrElement DEFAULT_INSTANCE;
    static {
      // Checks runtime compatibility when the class loads.
      RuntimeVersion.validateProtobufGencodeVersion(
          RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "",
          HdplBelAttrElement.class.getName());
      DEFAULT_INSTANCE = new HdplBelAttrElement();
    }
    
    public static HdplBelAttrElement getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    /**
     * Same failure handling as the other parsers: every error is reported as a format exception
     * carrying the partial message.
     */
    private static final Parser<HdplBelAttrElement>
        PARSER = new AbstractParser<HdplBelAttrElement>() {
      @Override
      public HdplBelAttrElement parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        HdplBelAttrElementBuilder builder = HdplBelAttrElement.newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException()
              .setUnfinishedMessage(builder.buildPartial());
        } catch (java.io.IOException e) {
          throw new com.google.protobuf.InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
      }
    };
    
    @Override
    public Parser<HdplBelAttrElement> getParserForType() {
      return PARSER;
    }
    
    @Override
    public HdplBelAttrElement getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
  
  }
  /**
   * Data record with three optional byte fields: attribute name (1), attribute value (2) and net
   * name (3); all are raw bytes, so an empty value that is present differs from one never set.
   */
  public static final class HdplBelAttrData extends
      GeneratedMessage
      implements RecordOrBuilder {
    // Use HdplBelAttrData.newBuilder() to construct.
    private HdplBelAttrData(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    /**
     * All three byte fields start empty with presence bits clear; used only for DEFAULT_INSTANCE.
     */
    private HdplBelAttrData() {
      attrName_ = com.google.protobuf.ByteString.EMPTY;
      attrValue_ = com.google.protobuf.ByteString.EMPTY;
      netName_ = com.google.protobuf.ByteString.EMPTY;
    }
    
    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
      return HdplBelAttrDbProto.dataFieldAccessors
          .ensureFieldAccessorsInitialized(
              HdplBelAttrData.class, HdplBelAttrDataBuilder.class);
    }
    
    private int bitField0_;
    private com.google.protobuf.ByteString attrName_ = com.google.protobuf.ByteString.EMPTY;
    public boolean hasAttrName() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    public com.google.protobuf.ByteString getAttrName() {
      return attrName_;
    }
    
    private com.google.protobuf.ByteString attrValue_ = com.google.protobuf.ByteString.EMPTY;
    public boolean hasAttrValue() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    public com.google.protobuf.ByteString getAttrValue() {
      return attrValue_;
    }
    
    private com.google.protobuf.ByteString netName_ = com.google.protobuf.ByteString.EMPTY;
    public boolean hasNetName() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    public com.google.protobuf.ByteString getNetName() {
      return netName_;
    }
    
    /**
     * No required fields, so the result is always true once computed.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Each present field is written as tag, length and bytes, in field-number order, followed by
     * unknown fields.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeBytes(1, attrName_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        output.writeBytes(2, attrValue_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        output.writeBytes(3, netName_);
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * For example a 4-byte name (1 + 1 + 4 = 6), a 1-byte value (1 + 1 + 1 = 3) and no net name
     * give 9 bytes; an empty but present value would still cost 2 bytes for its tag and zero
     * length.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream
          .computeBytesSize(1, attrName_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += CodedOutputStream
          .computeBytesSize(2, attrValue_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += CodedOutputStream
          .computeBytesSize(3, netName_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }
    
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof HdplBelAttrData)) {
        return super.equals(obj);
      }
      HdplBelAttrData other = (HdplBelAttrData) obj;
      
      if (hasAttrName() != other.hasAttrName()) return false;
      if (hasAttrName()) {
        if (!getAttrName()
            .equals(other.getAttrName())) return false;
      }
      if (hasAttrValue() != other.hasAttrValue()) return false;
      if (hasAttrValue()) {
        if (!getAttrValue()
            .equals(other.getAttrValue())) return false;
      }
      if (hasNetName() != other.hasNetName()) return false;
      if (hasNetName()) {
        if (!getNetName()
            .equals(other.getNetName())) return false;
      }
      if (!getUnknownFields().equals(other.getUnknownFields())) {
        return false;
      }
      return true;
    }
    
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      if (hasAttrName()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getAttrName().hashCode();
      }
      if (hasAttrValue()) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getAttrValue().hashCode();
      }
      if (hasNetName()) {
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getNetName().hashCode();
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }
    
    public static HdplBelAttrDataBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public HdplBelAttrDataBuilder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new HdplBelAttrDataBuilder() : new HdplBelAttrDataBuilder().mergeFrom(this);
    }
    @Override
    public HdplBelAttrDataBuilder newBuilderForType() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    
    @Override
    protected HdplBelAttrDataBuilder newBuilderForType(
        AbstractMessage.BuilderParent parent) {
      HdplBelAttrDataBuilder builder = new HdplBelAttrDataBuilder(parent);
      return builder;
    }
    /**
     * Builder for data records; every setter rejects null, so none of the three fields can hold
     * null.
     */
    public static final class HdplBelAttrDataBuilder extends
        GeneratedMessage.Builder<HdplBelAttrDataBuilder>
        implements RecordOrBuilder {
      public final boolean isInitialized() {
        
        return true;
      }
    
      @Override
      protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return HdplBelAttrDbProto.dataFieldAccessors
            .ensureFieldAccessorsInitialized(
                HdplBelAttrData.class, HdplBelAttrDataBuilder.class);
      }
      
      private HdplBelAttrDataBuilder() {
      
      }
    
      private HdplBelAttrDataBuilder(
          AbstractMessage.BuilderParent parent) {
        super(parent);
      
      }
      /**
       * Restores all three fields to the empty ByteString and clears their presence bits.
       */
      @Override
      public HdplBelAttrDataBuilder clear() {
        super.clear();
        bitField0_ = 0;
        attrName_ = com.google.protobuf.ByteString.EMPTY;
        attrValue_ = com.google.protobuf.ByteString.EMPTY;
        netName_ = com.google.protobuf.ByteString.EMPTY;
        return this;
      }
    
      @Override
      public Descriptors.Descriptor getDescriptorForType() {
        return HdplBelAttrDbProto.dataDescriptor;
      }
    
      @Override
      public HdplBelAttrData getDefaultInstanceForType() {
        return HdplBelAttrData.getDefaultInstance();
      }
    
      @Override
      public HdplBelAttrData build() {
        HdplBelAttrData result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
    
      /**
       * Creates the message from the builder's unknown fields and copies declared fields only if
       * any bit is set.
       */
      @Override
      public HdplBelAttrData buildPartial() {
        HdplBelAttrData result = new HdplBelAttrData(this);
        if (bitField0_ != 0) {
          buildPartial0(result);
        }
        onBuilt();
        return result;
      }
      
      /**
       * Shares the builder's ByteString references with the result, relying on ByteString being
       * immutable.
       */
      private void buildPartial0(HdplBelAttrData result) {
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.attrName_ = attrName_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.attrValue_ = attrValue_;
          to_bitField0_ |= 0x00000002;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.netName_ = netName_;
          to_bitField0_ |= 0x00000004;
        }
        result.bitField0_ |= to_bitField0_;
      }
    
      @Override
      public HdplBelAttrDataBuilder mergeFrom(Message other) {
        if (other instanceof HdplBelAttrData) {
          return mergeFrom((HdplBelAttrData)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
    
      /**
       * Present source fields replace the builder's values; absent ones keep what the builder
       * already had.
       */
      public HdplBelAttrDataBuilder mergeFrom(HdplBelAttrData other) {
        if (other == HdplBelAttrData.getDefaultInstance()) return this;
        if (other.hasAttrName()) {
          setAttrName(other.getAttrName());
        }
        if (other.hasAttrValue()) {
          setAttrValue(other.getAttrValue());
        }
        if (other.hasNetName()) {
          setNetName(other.getNetName());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }
    
      /**
       * Reads the three length-delimited tags and keeps the rest as unknown fields, with the last
       * occurrence of a field winning.
       */
      @Override
      public HdplBelAttrDataBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // 10 is field 1 with wire type 2, the attribute name.
              case 10: {
                attrName_ = input.readBytes();
                bitField0_ |= 0x00000001;
                break;
              } // case 10
              // 18 is field 2 with wire type 2, the attribute value.
              case 18: {
                attrValue_ = input.readBytes();
                bitField0_ |= 0x00000002;
                break;
              } // case 18
              // 26 is field 3 (24) with wire type 2, the net name.
              case 26: {
                netName_ = input.readBytes();
                bitField0_ |= 0x00000004;
                break;
              } // case 26
              // Unknown tags are stored so writeTo can emit them again; an end-group tag stops
              // this message.
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          throw e.unwrapIOException();
        } finally {
          onChanged();
        } // finally
        return this;
      }
      private int bitField0_;
    
      private com.google.protobuf.ByteString attrName_ = com.google.protobuf.ByteString.EMPTY;
      /**
       * <code>optional bytes attrName = 1;</code>
       * @param value The attrName to set.
       * @return This builder for chaining.
       */
      public HdplBelAttrDataBuilder setAttrName(com.google.protobuf.ByteString value) {
        // Null is refused before the value or presence bit changes.
        if (value == null) { throw new NullPointerException(); }
        attrName_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      
      private com.google.protobuf.ByteString attrValue_ = com.google.protobuf.ByteString.EMPTY;
      /**
       * <code>optional bytes attrValue = 2;</code>
       * @param value The attrValue to set.
       * @return This builder for chaining.
       */
      public HdplBelAttrDataBuilder setAttrValue(com.google.protobuf.ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        attrValue_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      
      private com.google.protobuf.ByteString netName_ = com.google.protobuf.ByteString.EMPTY;
      /**
       * <code>optional bytes netName = 3;</code>
       * @param value The netName to set.
       * @return This builder for chaining.
       */
      public HdplBelAttrDataBuilder setNetName(com.google.protobuf.ByteString value) {
        // Same null rule as the other byte setters; an empty ByteString is allowed and marks the
        // field present.
        if (value == null) { throw new NullPointerException(); }
        netName_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
    
      // @@protoc_insertion_point(builder_scope:HDPLBelAttrData)
    }
    
    // @@protoc_insertion_point(class_scope:HDPLBelAttrData)
    private static final HdplBelAttrData DEFAULT_INSTANCE;
    static {
      // Checks the runtime library at class load, as every type here does.
      RuntimeVersion.validateProtobufGencodeVersion(
          RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "",
          HdplBelAttrData.class.getName());
      DEFAULT_INSTANCE = new HdplBelAttrData();
    }
    
    public static HdplBelAttrData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    
    /**
     * Fills a builder from the stream and returns it unchecked, attaching the partial message to
     * any error.
     */
    private static final Parser<HdplBelAttrData>
        PARSER = new AbstractParser<HdplBelAttrData>() {
      @Override
      public HdplBelAttrData parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        HdplBelAttrDataBuilder builder = HdplBelAttrData.newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException()
              .setUnfinishedMessage(builder.buildPartial());
        } catch (java.io.IOException e) {
          throw new com.google.protobuf.InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        return builder.buildPartial();
      }
    };
    
    @Override
    public Parser<HdplBelAttrData> getParserForType() {
      return PARSER;
    }
    
    @Override
    public HdplBelAttrData getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
  
  }
  
  /**
   * Descriptor and accessor table per message type, assigned once in the static block below and
   * read by each type's getDescriptorForType and internalGetFieldAccessorTable.
   */
  private static final Descriptors.Descriptor
    dbHeaderDescriptor;
  private static final 
    GeneratedMessage.FieldAccessorTable
      dbHeaderFieldAccessors;
  private static final Descriptors.Descriptor
    sitesHeaderDescriptor;
  private static final 
    GeneratedMessage.FieldAccessorTable
      sitesHeaderFieldAccessors;
  private static final Descriptors.Descriptor
    contentDescriptor;
  private static final 
    GeneratedMessage.FieldAccessorTable
      contentFieldAccessors;
  private static final Descriptors.Descriptor
    elementDescriptor;
  private static final 
    GeneratedMessage.FieldAccessorTable
      elementFieldAccessors;
  private static final Descriptors.Descriptor
    dataDescriptor;
  private static final 
    GeneratedMessage.FieldAccessorTable
      dataFieldAccessors;
  
  /**
   * Schema for all five types, built from the serialized data in the static block; the message
   * descriptors above are taken from it by index.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Checks runtime compatibility before any descriptor is built.
    RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC, 4, 31, 1, "",
        HdplBelAttrDbProto.class.getName());
    // Serialized schema bytes held in a string; the field numbers, types and message order it
    // describes must stay consistent with the tags, encodings and indexes used by the classes
    // above, or reflective access and parsing will disagree.
    String[] descriptorData = {
      "\n\025HDPLBelAttrDBPb.proto\"H\n\023HDPLBelAttrDB" +
      "Header\022\020\n\010magicTag\030\001 \001(\017\022\016\n\006header\030\002 \001(" +
      "\f\022\017\n\007version\030\003 \001(\017\"3\n\030HDPLBelAttrDBSites" +
      "Header\022\027\n\017numSitesWritten\030\001 \001(\020\"Q\n\022HDPL" +
      "BelAttrContent\022\020\n\010siteName\030\001 \001(\014\022\024\n\014site" +
      "TypeName\030\002 \001(\014\022\023\n\013numElements\030\003 \001(\r\";\n\022H" +
      "DPLBelAttrElement\022\023\n\013elementName\030\001 \001(\014\022\020" +
      "\n\010numAttrs\030\002 \001(\r\"G\n\017HDPLBelAttrData\022\020\n\b" +
      "attrName\030\001 \001(\014\022\021\n\tattrValue\030\002 \001(\014\022\017\n\007net" +
      "Name\030\003 \001(\014B\035\n\033com.ellarel.rapidwright.dcp"
    };
    // Builds the file descriptor with an empty dependency array, since the schema refers to no
    // other schema file.
    descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
        descriptorData, new Descriptors.FileDescriptor[] {
        });
    // Index 0 is the header type; each index below must match the order of the message types in
    // the serialized schema.
    dbHeaderDescriptor =
      descriptor.getMessageTypes().get(0);
    // Accessor names are the capitalised field names, which the base class turns into lookups of
    // the matching getX, hasX and setX methods, so renaming an accessor breaks reflective access.
    dbHeaderFieldAccessors = new
      GeneratedMessage.FieldAccessorTable(
        dbHeaderDescriptor,
        new String[] { "MagicTag", "Header", "Version", });
    // Index 1, the sites header type, with its single count accessor.
    sitesHeaderDescriptor =
      descriptor.getMessageTypes().get(1);
    sitesHeaderFieldAccessors = new
      GeneratedMessage.FieldAccessorTable(
        sitesHeaderDescriptor,
        new String[] { "NumSitesWritten", });
    // Index 2, the content type, with accessors for both names and the element count.
    contentDescriptor =
      descriptor.getMessageTypes().get(2);
    contentFieldAccessors = new
      GeneratedMessage.FieldAccessorTable(
        contentDescriptor,
        new String[] { "SiteName", "SiteTypeName", "NumElements", });
    // Index 3, the element type, with name and count accessors.
    elementDescriptor =
      descriptor.getMessageTypes().get(3);
    elementFieldAccessors = new
      GeneratedMessage.FieldAccessorTable(
        elementDescriptor,
        new String[] { "ElementName", "NumAttrs", });
    // Index 4, the data type, with accessors for its three byte fields.
    dataDescriptor =
      descriptor.getMessageTypes().get(4);
    dataFieldAccessors = new
      GeneratedMessage.FieldAccessorTable(
        dataDescriptor,
        new String[] { "AttrName", "AttrValue", "NetName", });
    // Resolves and freezes the schema's feature settings after every descriptor and table is in
    // place, so later lookups see fixed values.
    descriptor.resolveAllFeaturesImmutable();
  }
  
  // @@protoc_insertion_point(outer_class_scope)
}
