/*
 * Defines five immutable protobuf message types made of scalar fields (32- and 64-bit integers,
 * one byte string and one boolean), each with a mutable Builder and a shared PARSER. Every message
 * keeps its values plus a bitmask of which fields were explicitly set, and only set fields are
 * serialized, sized, compared, hashed and merged. Values go in through Builder setters and come
 * out through build or buildPartial, while PARSER fills a fresh Builder from a CodedInputStream.
 * The outer class's static block turns an embedded serialized file descriptor into one descriptor
 * and one reflection accessor table per message. Each message's internalGetFieldAccessorTable,
 * getDescriptorForType and hashCode read those static fields, so the block runs the first time any
 * of them is reached.
 */
package unnamed;

public final class NetlistNameCacheOuterClass {
  /**
   * Private constructor: the outer class holds only the nested message types and the shared
   * descriptor state, so it is never instantiated.
   */
  private NetlistNameCacheOuterClass() {}
  static {
    // Throws a runtime exception during class initialization if the protobuf runtime on the
    // classpath does not accept the version numbers passed here, so a mismatch surfaces at load
    // time rather than as wrong behavior later.
    com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
      com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 31,
      /* patch= */ 1,
      /* suffix= */ "",
      NetlistNameCacheOuterClass.class.getName());
  }
  /**
   * Message with an int32 field 1 and an int64 field 2, both with explicit presence; instances
   * cannot change after construction and, apart from the shared empty DEFAULT_INSTANCE, come only
   * from Builder or PARSER.
   */
  public static final class NetlistNameCacheNetListObject extends
      com.google.protobuf.GeneratedMessage
      implements RecordOrBuilder {
    static {
      // Same runtime check as the outer class, repeated because this nested class is initialized
      // on its own.
      com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
        com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 31,
        /* patch= */ 1,
        /* suffix= */ "",
        NetlistNameCacheNetListObject.class.getName());
    }
    // Use NetlistNameCacheNetListObject.newBuilder() to construct.
    private NetlistNameCacheNetListObject(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      // The superclass takes the builder's unknown fields; field values and presence bits are
      // copied afterwards by Builder.buildPartial0.
      super(builder);
    }
    /**
     * Used only to create DEFAULT_INSTANCE below, so every field keeps its declared default and no
     * presence bit is set.
     */
    private NetlistNameCacheNetListObject() {
    }
    @Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Returns the table built in the outer static block; ensureFieldAccessorsInitialized binds
      // it to this class and its Builder on first use so reflective field access can work.
      return NetlistNameCacheOuterClass.internal_static_NetlistNameCacheNetListObject_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              NetlistNameCacheNetListObject.class, NetlistNameCacheNetListObject.Builder.class);
    }
    /**
     * Presence bits: 0x1 means marker was set, 0x2 means count was set; filled in by
     * Builder.buildPartial0 before the message is handed out.
     */
    private int bitField0_;
    /**
     * Stays 0 when unset, so getMarker alone cannot tell an unset field from an explicit 0;
     * hasMarker makes that distinction.
     */
    private int marker_ = 0;
    /**
     * <code>int32 marker = 1;</code>
     * @return Whether the marker field is set.
     */
    public final boolean hasMarker() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>int32 marker = 1;</code>
     * @return The marker.
     */
    public final int getMarker() {
      return marker_;
    }
    /**
     * int64 counterpart of marker, guarded by bit 0x2; also reads 0 when unset.
     */
    private long count_ = 0L;
    /**
     * <code>int64 count = 2;</code>
     * @return Whether the count field is set.
     */
    public final boolean hasCount() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>int64 count = 2;</code>
     * @return The count.
     */
    public final long getCount() {
      return count_;
    }
    /**
     * Tri-state cache for isInitialized: -1 not computed yet, 1 true, 0 false.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      // There are no required fields, so the answer is true; the first call only records 1 so
      // later calls return straight from the cache.
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      memoizedIsInitialized = 1;
      return true;
    }
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fields are written in field-number order and only when their bit is set, so an explicitly
      // set 0 is still written while an unset field costs no bytes.
      if (((bitField0_ & 0x00000001) != 0)) {
        // int32 uses a sign-extended varint: a marker of -1 takes ten value bytes plus the
        // one-byte tag, eleven in all, while a marker of 1 takes two.
        output.writeInt32(1, marker_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        output.writeInt64(2, count_);
      }
      // Unknown fields kept from parsing are written after the known ones, so unrecognized field
      // numbers survive a parse-and-write round trip.
      getUnknownFields().writeTo(output);
    }
    @Override
    public final int getSerializedSize() {
      // memoizedSize starts at -1; since the message never changes, the first computed size is
      // cached and returned on every later call.
      int size = memoizedSize;
      if (size != -1) return size;
      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        // Example: marker 300 needs a one-byte tag and a two-byte varint, so computeInt32Size(1,
        // 300) is 3.
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, marker_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        // Example: count explicitly set to 0 adds 2 bytes, the tag 16 and one zero byte, matching
        // what writeTo emits for it.
        size += com.google.protobuf.CodedOutputStream.computeInt64Size(2, count_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }
    @Override
    public final boolean equals(final Object obj) {
      // Identity shortcut, which also covers comparing DEFAULT_INSTANCE with itself.
      if (obj == this) {
       return true;
      }
      // Objects of any other type go to the superclass comparison rather than returning false
      // directly.
      if (!(obj instanceof NetlistNameCacheNetListObject)) {
        return super.equals(obj);
      }
      NetlistNameCacheNetListObject other = (NetlistNameCacheNetListObject) obj;
      // Presence is compared before values: a message with marker set to 0 is not equal to one
      // with marker unset, although both getMarker calls return 0.
      if (hasMarker() != other.hasMarker()) return false;
      if (hasMarker()) {
        if (getMarker()
            != other.getMarker()) return false;
      }
      if (hasCount() != other.hasCount()) return false;
      if (hasCount()) {
        if (getCount()
            != other.getCount()) return false;
      }
      // Messages with matching known fields but different retained unknown fields are still
      // unequal.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }
    @Override
    public final int hashCode() {
      // 0 means not computed yet; a hash that really comes out as 0 is just recomputed on each
      // call, giving the same value every time.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Starts at 41, mixes in the descriptor, then for each set field its number times 37 and its
      // value times 53, and last the unknown fields times 29; mixing the number keeps marker 5 and
      // count 5 from hashing alike.
      int hash = 41;
      hash = (19 * hash) + NetlistNameCacheOuterClass.internal_static_NetlistNameCacheNetListObject_descriptor.hashCode();
      if (hasMarker()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getMarker();
      }
      if (hasCount()) {
        hash = (37 * hash) + 2;
        // hashLong XORs the high and low 32-bit halves, so a count of 4294967296 (1L << 32)
        // contributes 1.
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
            getCount());
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    @Override
    public final Builder newBuilderForType() { return newBuilder(); }
    /**
     * Each new builder comes from DEFAULT_INSTANCE.toBuilder(), which for the default yields an
     * empty Builder with no bits set.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public final Builder toBuilder() {
      // The default instance has nothing to copy, so it gets a fresh Builder; any other message is
      // copied in by mergeFrom, which brings over only its set fields and its unknown fields.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected final Builder newBuilderForType(
        com.google.protobuf.AbstractMessage.BuilderParent parent) {
      // The parent is kept by the superclass and notified through onChanged, for builders that sit
      // inside another builder.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code NetlistNameCacheNetListObject}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
        implements RecordOrBuilder {
      @Override
      protected FieldAccessorTable internalGetFieldAccessorTable() {
        return NetlistNameCacheOuterClass.internal_static_NetlistNameCacheNetListObject_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                NetlistNameCacheNetListObject.class, NetlistNameCacheNetListObject.Builder.class);
      }
      /**
       * Starts with every field at its Java default and no presence bits; newBuilder reaches it
       * through toBuilder.
       */
      private Builder() {

      }
      private Builder(
        com.google.protobuf.AbstractMessage.BuilderParent parent) {
        super(parent);

      }
      @Override
      public final Builder clear() {
        // super.clear() drops unknown fields; the values and presence bits are then reset, so a
        // cleared builder builds a message equal to the default instance.
        super.clear();
        bitField0_ = 0;
        marker_ = 0;
        count_ = 0L;
        return this;
      }
      @Override
      public final com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return NetlistNameCacheOuterClass.internal_static_NetlistNameCacheNetListObject_descriptor;
      }
      @Override
      public final NetlistNameCacheOuterClass.NetlistNameCacheNetListObject getDefaultInstanceForType() {
        return NetlistNameCacheOuterClass.NetlistNameCacheNetListObject.getDefaultInstance();
      }
      @Override
      public final NetlistNameCacheOuterClass.NetlistNameCacheNetListObject build() {
        // Adds a required-field check on top of buildPartial; with isInitialized always true the
        // check passes and both return the same message.
        NetlistNameCacheOuterClass.NetlistNameCacheNetListObject result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      @Override
      public final NetlistNameCacheOuterClass.NetlistNameCacheNetListObject buildPartial() {
        // A new message is made for each call and receives copies of the set fields; the builder
        // stays usable, and later setter calls do not alter messages already built.
        NetlistNameCacheOuterClass.NetlistNameCacheNetListObject result = new NetlistNameCacheOuterClass.NetlistNameCacheNetListObject(this);
        // When no bit is set the copy step is skipped and the result keeps every default.
        if (bitField0_ != 0) { buildPartial0(result); }
        // Lets the superclass know a message was produced from the builder's current state.
        onBuilt();
        return result;
      }

      private void buildPartial0(NetlistNameCacheOuterClass.NetlistNameCacheNetListObject result) {
        // Copies each field whose builder bit is set and ORs the same bit into the result, so
        // presence carries over exactly: builder bits 0x2 give a message where only hasCount is
        // true.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.marker_ = marker_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.count_ = count_;
          to_bitField0_ |= 0x00000002;
        }
        result.bitField0_ |= to_bitField0_;
      }

      @Override
      public final Builder mergeFrom(com.google.protobuf.Message other) {
        // A message of this exact type takes the typed path below; any other message goes to the
        // superclass's descriptor-driven merge.
        if (other instanceof NetlistNameCacheOuterClass.NetlistNameCacheNetListObject) {
          return mergeFrom((NetlistNameCacheOuterClass.NetlistNameCacheNetListObject)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(NetlistNameCacheOuterClass.NetlistNameCacheNetListObject other) {
        // Identity check against the shared empty instance: merging it changes nothing, so the
        // method returns without calling onChanged. An equal but distinct empty message still runs
        // the steps below.
        if (other == NetlistNameCacheOuterClass.NetlistNameCacheNetListObject.getDefaultInstance()) return this;
        // Only set fields overwrite: merging {count=7} into a builder holding {marker=3, count=1}
        // gives {marker=3, count=7}.
        if (other.hasMarker()) {
          setMarker(other.getMarker());
        }
        if (other.hasCount()) {
          setCount(other.getCount());
        }
        // Unknown fields are merged with the builder's own rather than replacing them, so both
        // sides' unrecognized data is kept.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // No field is required, so a build from any builder state passes.
        return true;
      }

      @Override
      public final Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // A null registry is rejected before any input is read.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          // Reads tag after tag until input ends or an end-group tag closes the message; each tag
          // is the field number shifted left three bits, ORed with the wire type.
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              // readTag returns 0 at the end of input, which ends the loop normally.
              case 0:
                done = true;
                break;
              // 8 is field 1 with wire type 0 (varint): 1 << 3 | 0.
              case 8: {
                // A field seen twice keeps the last value, so marker 4 followed by marker 9 leaves
                // 9; the bit is set either way, even when the value read is 0.
                marker_ = input.readInt32();
                bitField0_ |= 0x00000001;
                break;
              } // case 8
              // 16 is field 2 as a varint: 2 << 3 | 0.
              case 16: {
                count_ = input.readInt64();
                bitField0_ |= 0x00000002;
                break;
              } // case 16
              default: {
                // Any other tag, including field 1 or 2 arriving with a different wire type, is
                // stored as an unknown field; a false return means an end-group tag ended this
                // message.
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // If the parse error wraps an IOException from the underlying stream, that IOException
          // is rethrown in its place.
          throw e.unwrapIOException();
        } finally {
          // Runs even when parsing fails, so fields already read count as changed for any
          // listening parent.
          onChanged();
        } // finally
        return this;
      }
      /**
       * Builder-side presence bits, separate from any built message's but laid out the same way;
       * buildPartial0 copies them over.
       */
      private int bitField0_;

      private int marker_ ;
      /**
       * <code>int32 marker = 1;</code>
       * @param value The marker to set.
       * @return This builder for chaining.
       */
      public final Builder setMarker(int value) {

        // Any int is accepted, and the bit is set with it, so setMarker(0) makes hasMarker true on
        // the built message.
        marker_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }


      private long count_ ;
      /**
       * <code>int64 count = 2;</code>
       * @param value The count to set.
       * @return This builder for chaining.
       */
      public final Builder setCount(long value) {

        // Sets bit 0x2 together with the value, so setCount(0) still causes count to be written
        // and compared.
        count_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }

    }

    /**
     * Shared empty message with no bits set, returned by getDefaultInstance and used as the source
     * for newBuilder; created once when the class initializes.
     */
    private static final NetlistNameCacheOuterClass.NetlistNameCacheNetListObject DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new NetlistNameCacheOuterClass.NetlistNameCacheNetListObject();
    }

    public static NetlistNameCacheOuterClass.NetlistNameCacheNetListObject getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<NetlistNameCacheNetListObject>
        PARSER = new com.google.protobuf.AbstractParser<NetlistNameCacheNetListObject>() {
      @Override
      public NetlistNameCacheNetListObject parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        // Each parse starts from a fresh builder, so no state leaks between parses.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Malformed input: the exception carries the partially decoded message so callers can
          // inspect what was read before the error.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (com.google.protobuf.UninitializedMessageException e) {
          // Turned into the parse exception type so callers deal with a single checked exception,
          // again carrying the partial message.
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (java.io.IOException e) {
          // Plain I/O failures from the stream are wrapped the same way.
          throw new com.google.protobuf.InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // buildPartial skips the initialization check; since isInitialized is always true here,
        // the result equals what build would give.
        return builder.buildPartial();
      }
    };

    @Override
    public final com.google.protobuf.Parser<NetlistNameCacheNetListObject> getParserForType() {
      // The one PARSER instance is shared by every message of this type.
      return PARSER;
    }

    @Override
    public final NetlistNameCacheOuterClass.NetlistNameCacheNetListObject getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }


  }


  /**
   * Message with a uint32 field 1, a bytes field 2, a uint32 field 3 and a bool field 4, each with
   * explicit presence; the byte string is its only field holding an object reference.
   */
  public static final class NetlistNameCacheHeader extends
      com.google.protobuf.GeneratedMessage
      implements RecordOrBuilder {
    static {
      // Same load-time runtime check as the other message classes.
      com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
        com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 31,
        /* patch= */ 1,
        /* suffix= */ "",
        NetlistNameCacheHeader.class.getName());
    }
    // Use NetlistNameCacheHeader.newBuilder() to construct.
    private NetlistNameCacheHeader(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    private NetlistNameCacheHeader() {
      // header_ is set to the empty byte string so getHeader never returns null, even on the
      // default instance.
      header_ = com.google.protobuf.ByteString.EMPTY;
    }
    @Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return NetlistNameCacheOuterClass.internal_static_NetlistNameCacheHeader_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              NetlistNameCacheHeader.class, NetlistNameCacheHeader.Builder.class);
    }
    /**
     * Presence bits: 0x1 marker, 0x2 header, 0x4 version, 0x8 the bool field 4.
     */
    private int bitField0_;
    /**
     * uint32 values live in a signed int: a wire value of 4294967295 reads back as -1, and any
     * value above 2147483647 looks negative; Integer.toUnsignedLong recovers the unsigned number.
     */
    private int marker_ = 0;
    /**
     * <code>uint32 marker = 1;</code>
     * @return Whether the marker field is set.
     */
    public final boolean hasMarker() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>uint32 marker = 1;</code>
     * @return The marker.
     */
    public final int getMarker() {
      return marker_;
    }
    /**
     * Defaults to the empty byte string; an explicitly set empty string still sets bit 0x2 and is
     * serialized as a zero-length field.
     */
    private com.google.protobuf.ByteString header_ = com.google.protobuf.ByteString.EMPTY;
    /**
     * <code>bytes header = 2;</code>
     * @return Whether the header field is set.
     */
    public final boolean hasHeader() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>bytes header = 2;</code>
     * @return The header.
     */
    public final com.google.protobuf.ByteString getHeader() {
      return header_;
    }
    /**
     * Same unsigned-in-int rule as marker, guarded by bit 0x4.
     */
    private int version_ = 0;
    /**
     * <code>uint32 version = 3;</code>
     * @return Whether the version field is set.
     */
    public final boolean hasVersion() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>uint32 version = 3;</code>
     * @return The version.
     */
    public final int getVersion() {
      return version_;
    }
    /**
     * Bool field 4, false when unset, so presence has to come from its has method rather than from
     * the value.
     */
    private boolean isObfuscated_ = false;
    /**
     * <code>bool isObfuscated = 4;</code>
     * @return Whether the isObfuscated field is set.
     */
    public final boolean hasIsObfuscated() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>bool isObfuscated = 4;</code>
     * @return The isObfuscated.
     */
    public final boolean getIsObfuscated() {
      return isObfuscated_;
    }
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      memoizedIsInitialized = 1;
      // No required fields, so the cached answer is always true.
      return true;
    }
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) != 0)) {
        // writeUInt32 treats the int as unsigned, so -1 goes out as the five-byte varint of
        // 4294967295 rather than the ten bytes an int32 would use.
        output.writeUInt32(1, marker_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        // Length-delimited: tag 18, then the byte count as a varint, then the bytes themselves.
        output.writeBytes(2, header_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        output.writeUInt32(3, version_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        // A bool takes two bytes with its tag, whether true or false.
        output.writeBool(4, isObfuscated_);
      }
      getUnknownFields().writeTo(output);
    }
    @Override
    public final int getSerializedSize() {
      int size = memoizedSize;
      // Cached after the first computation, as the message does not change.
      if (size != -1) return size;
      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, marker_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        // Example: a 3-byte header adds 1 (tag) + 1 (length) + 3 = 5; a 200-byte header needs a
        // two-byte length and adds 203.
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(2, header_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        // Example: a version of 1 adds 2 bytes; a version of -1, meaning 4294967295, adds 6.
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, version_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(4, isObfuscated_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }
    @Override
    public final boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof NetlistNameCacheHeader)) {
        // Objects of any other type fall back to the superclass comparison.
        return super.equals(obj);
      }
      NetlistNameCacheHeader other = (NetlistNameCacheHeader) obj;
      // Presence before value, as in the other messages: an explicit marker of 0 differs from an
      // unset marker.
      if (hasMarker() != other.hasMarker()) return false;
      if (hasMarker()) {
        if (getMarker()
            != other.getMarker()) return false;
      }
      if (hasHeader() != other.hasHeader()) return false;
      if (hasHeader()) {
        // ByteString equality compares contents, so two separately read headers holding the same
        // bytes are equal.
        if (!getHeader()
            .equals(other.getHeader())) return false;
      }
      if (hasVersion() != other.hasVersion()) return false;
      if (hasVersion()) {
        if (getVersion()
            != other.getVersion()) return false;
      }
      if (hasIsObfuscated() != other.hasIsObfuscated()) return false;
      if (hasIsObfuscated()) {
        if (getIsObfuscated()
            != other.getIsObfuscated()) return false;
      }
      // Differing unknown fields make otherwise equal headers unequal.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }
    @Override
    public final int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Same mixing scheme as the other messages, keyed by this message's descriptor, so messages
      // of different types with the same values still tend to hash apart.
      hash = (19 * hash) + NetlistNameCacheOuterClass.internal_static_NetlistNameCacheHeader_descriptor.hashCode();
      if (hasMarker()) {
        hash = (37 * hash) + 1;
        hash = (53 * hash) + getMarker();
      }
      if (hasHeader()) {
        hash = (37 * hash) + 2;
        // Uses the byte string's content hash, consistent with its content-based equals.
        hash = (53 * hash) + getHeader().hashCode();
      }
      if (hasVersion()) {
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getVersion();
      }
      if (hasIsObfuscated()) {
        hash = (37 * hash) + 4;
        // hashBoolean gives 1231 for true and 1237 for false, the same values as Boolean.hashCode.
        hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
            getIsObfuscated());
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    @Override
    public final Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public final Builder toBuilder() {
      // The default instance yields a fresh Builder; any other header is copied in through the
      // typed mergeFrom.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected final Builder newBuilderForType(
        com.google.protobuf.AbstractMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable holder for the four header fields with its own presence bits; each build copies them
     * into a new message.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
        implements RecordOrBuilder {
      @Override
      protected FieldAccessorTable internalGetFieldAccessorTable() {
        return NetlistNameCacheOuterClass.internal_static_NetlistNameCacheHeader_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                NetlistNameCacheHeader.class, NetlistNameCacheHeader.Builder.class);
      }
      private Builder() {

      }
      private Builder(
        com.google.protobuf.AbstractMessage.BuilderParent parent) {
        super(parent);

      }
      @Override
      public final Builder clear() {
        // Resets header_ to the empty byte string, not null, keeping getHeader non-null on later
        // builds.
        super.clear();
        bitField0_ = 0;
        marker_ = 0;
        header_ = com.google.protobuf.ByteString.EMPTY;
        version_ = 0;
        isObfuscated_ = false;
        return this;
      }
      @Override
      public final com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return NetlistNameCacheOuterClass.internal_static_NetlistNameCacheHeader_descriptor;
      }
      @Override
      public final NetlistNameCacheOuterClass.NetlistNameCacheHeader getDefaultInstanceForType() {
        return NetlistNameCacheOuterClass.NetlistNameCacheHeader.getDefaultInstance();
      }
      @Override
      public final NetlistNameCacheOuterClass.NetlistNameCacheHeader build() {
        // isInitialized is always true, so build returns the buildPartial result unchanged.
        NetlistNameCacheOuterClass.NetlistNameCacheHeader result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      @Override
      public final NetlistNameCacheOuterClass.NetlistNameCacheHeader buildPartial() {
        NetlistNameCacheOuterClass.NetlistNameCacheHeader result = new NetlistNameCacheOuterClass.NetlistNameCacheHeader(this);
        // When nothing was set the copy step is skipped and the result is a fresh all-default
        // header.
        if (bitField0_ != 0) { buildPartial0(result); }
        onBuilt();
        return result;
      }

      private void buildPartial0(NetlistNameCacheOuterClass.NetlistNameCacheHeader result) {
        // The byte string reference is shared with the result rather than duplicated; ByteString
        // cannot change, and a later setHeader on the builder replaces the reference without
        // touching built messages.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.marker_ = marker_;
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
        if (((from_bitField0_ & 0x00000008) != 0)) {
          result.isObfuscated_ = isObfuscated_;
          to_bitField0_ |= 0x00000008;
        }
        result.bitField0_ |= to_bitField0_;
      }

      @Override
      public final Builder mergeFrom(com.google.protobuf.Message other) {
        // Typed path for headers, generic descriptor-driven merge for anything else.
        if (other instanceof NetlistNameCacheOuterClass.NetlistNameCacheHeader) {
          return mergeFrom((NetlistNameCacheOuterClass.NetlistNameCacheHeader)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(NetlistNameCacheOuterClass.NetlistNameCacheHeader other) {
        // Merging the shared empty instance is a no-op and skips onChanged.
        if (other == NetlistNameCacheOuterClass.NetlistNameCacheHeader.getDefaultInstance()) return this;
        if (other.hasMarker()) {
          setMarker(other.getMarker());
        }
        // A set header replaces the builder's bytes as a whole; byte strings from both sides are
        // not joined.
        if (other.hasHeader()) {
          setHeader(other.getHeader());
        }
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        if (other.hasIsObfuscated()) {
          setIsObfuscated(other.getIsObfuscated());
        }
        // Unknown fields from both sides are kept.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public final Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // A null registry fails before any input is consumed.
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
              // 8 is field 1 as a varint; readUInt32 keeps the low 32 bits, so an encoded
              // 4294967295 lands as -1.
              case 8: {
                marker_ = input.readUInt32();
                bitField0_ |= 0x00000001;
                break;
              } // case 8
              // 18 is field 2 with wire type 2 (length-delimited): 2 << 3 | 2. The bytes read
              // replace any earlier header value.
              case 18: {
                header_ = input.readBytes();
                bitField0_ |= 0x00000002;
                break;
              } // case 18
              // 24 is field 3 as a varint: 3 << 3 | 0.
              case 24: {
                version_ = input.readUInt32();
                bitField0_ |= 0x00000004;
                break;
              } // case 24
              // 32 is field 4 as a varint: 4 << 3 | 0; readBool treats any nonzero varint as true.
              case 32: {
                isObfuscated_ = input.readBool();
                bitField0_ |= 0x00000008;
                break;
              } // case 32
              default: {
                // Unmatched tags, including known field numbers with another wire type, are kept
                // as unknown fields; false signals an end-group tag.
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // An IOException wrapped by the parse error is rethrown as itself.
          throw e.unwrapIOException();
        } finally {
          // Runs on success and on failure, so partially read fields still count as changes.
          onChanged();
        } // finally
        return this;
      }
      /**
       * Presence bits of the builder, copied into each built message by buildPartial0.
       */
      private int bitField0_;

      private int marker_ ;
      /**
       * <code>uint32 marker = 1;</code>
       * @param value The marker to set.
       * @return This builder for chaining.
       */
      public final Builder setMarker(int value) {

        // Stores the int unchanged; an unsigned value above 2147483647 has to be passed in its int
        // form, for example (int) 3000000000L, which reads back as -1294967296.
        marker_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }


      private com.google.protobuf.ByteString header_ = com.google.protobuf.ByteString.EMPTY;
      /**
       * <code>bytes header = 2;</code>
       * @param value The header to set.
       * @return This builder for chaining.
       */
      public final Builder setHeader(com.google.protobuf.ByteString value) {
        // Null is refused here, which keeps header_ non-null in every built message.
        if (value == null) { throw new NullPointerException(); }
        header_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }


      private int version_ ;
      /**
       * <code>uint32 version = 3;</code>
       * @param value The version to set.
       * @return This builder for chaining.
       */
      public final Builder setVersion(int value) {

        // Same unsigned-in-int rule as setMarker; bit 0x4 is set together with the value.
        version_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }


      private boolean isObfuscated_ ;
      /**
       * <code>bool isObfuscated = 4;</code>
       * @param value The isObfuscated to set.
       * @return This builder for chaining.
       */
      public final Builder setIsObfuscated(boolean value) {

        // Sets bit 0x8 even for false, so an explicit false is serialized and differs from unset
        // in equals.
        isObfuscated_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }

    }

    /**
     * Shared empty header with header_ set to the empty byte string and no bits set.
     */
    private static final NetlistNameCacheOuterClass.NetlistNameCacheHeader DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new NetlistNameCacheOuterClass.NetlistNameCacheHeader();
    }

    public static NetlistNameCacheOuterClass.NetlistNameCacheHeader getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<NetlistNameCacheHeader>
        PARSER = new com.google.protobuf.AbstractParser<NetlistNameCacheHeader>() {
      @Override
      public NetlistNameCacheHeader parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        // Each parse fills a new builder, so separate parses never share state.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // The partial header decoded so far travels with the exception.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (com.google.protobuf.UninitializedMessageException e) {
          // Converted to the parse exception type, still carrying the partial message.
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (java.io.IOException e) {
          // Stream I/O failures are wrapped the same way.
          throw new com.google.protobuf.InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // Returned without the initialization check, which could not fail for this message.
        return builder.buildPartial();
      }
    };

    @Override
    public final com.google.protobuf.Parser<NetlistNameCacheHeader> getParserForType() {
      return PARSER;
    }

    @Override
    public final NetlistNameCacheOuterClass.NetlistNameCacheHeader getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }


  }


  /**
   * Message pairing two int64 values, fields 1 and 2, each with explicit presence; built, parsed,
   * compared and hashed the same way as the other messages.
   */
  public static final class ReservedTableEntry extends
      com.google.protobuf.GeneratedMessage
      implements RecordOrBuilder {
    static {
      com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
        com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 31,
        /* patch= */ 1,
        /* suffix= */ "",
        ReservedTableEntry.class.getName());
    }
    // Use ReservedTableEntry.newBuilder() to construct.
    private ReservedTableEntry(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    private ReservedTableEntry() {
    }
    @Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return NetlistNameCacheOuterClass.internal_static_ReservedTableEntry_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ReservedTableEntry.class, ReservedTableEntry.Builder.class);
    }
    /**
     * Presence bits: 0x1 nameRepoId, 0x2 fakePtr.
     */
    private int bitField0_;
    /**
     * int64 uses a plain varint: values 0 to 127 take one byte, and any negative value takes ten.
     */
    private long nameRepoId_ = 0L;
    /**
     * <code>int64 nameRepoId = 1;</code>
     * @return Whether the nameRepoId field is set.
     */
    public final boolean hasNameRepoId() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>int64 nameRepoId = 1;</code>
     * @return The nameRepoId.
     */
    public final long getNameRepoId() {
      return nameRepoId_;
    }
    /**
     * Second int64, bit 0x2; stored, written and compared only as a number.
     */
    private long fakePtr_ = 0L;
    /**
     * <code>int64 fakePtr = 2;</code>
     * @return Whether the fakePtr field is set.
     */
    public final boolean hasFakePtr() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>int64 fakePtr = 2;</code>
     * @return The fakePtr.
     */
    public final long getFakePtr() {
      return fakePtr_;
    }
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      // No required fields, so the cached result is always true.
      memoizedIsInitialized = 1;
      return true;
    }
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Example: nameRepoId 1 and fakePtr 300 serialize to 2 + 3 = 5 bytes, plus any unknown
      // fields.
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeInt64(1, nameRepoId_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        output.writeInt64(2, fakePtr_);
      }
      getUnknownFields().writeTo(output);
    }
    @Override
    public final int getSerializedSize() {
      // Size is cached after the first call since the entry never changes.
      int size = memoizedSize;
      if (size != -1) return size;
      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, nameRepoId_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        // Example: a fakePtr of -1 adds 11 bytes, one for the tag and ten for the sign-extended
        // varint.
        size += com.google.protobuf.CodedOutputStream.computeInt64Size(2, fakePtr_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }
    @Override
    public final boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      // Any other type goes to the superclass comparison.
      if (!(obj instanceof ReservedTableEntry)) {
        return super.equals(obj);
      }
      ReservedTableEntry other = (ReservedTableEntry) obj;
      // An entry with nameRepoId explicitly 0 is not equal to one with it unset.
      if (hasNameRepoId() != other.hasNameRepoId()) return false;
      if (hasNameRepoId()) {
        if (getNameRepoId()
            != other.getNameRepoId()) return false;
      }
      if (hasFakePtr() != other.hasFakePtr()) return false;
      if (hasFakePtr()) {
        if (getFakePtr()
            != other.getFakePtr()) return false;
      }
      // Unknown fields must match as well.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }
    @Override
    public final int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Mixing keyed by this message's descriptor, then each set field's number and value.
      hash = (19 * hash) + NetlistNameCacheOuterClass.internal_static_ReservedTableEntry_descriptor.hashCode();
      if (hasNameRepoId()) {
        hash = (37 * hash) + 1;
        // Example: -1L folds to 0 under hashLong, since its high and low halves are equal.
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
            getNameRepoId());
      }
      if (hasFakePtr()) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
            getFakePtr());
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    @Override
    public final Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public final Builder toBuilder() {
      // Default instance gives an empty Builder; other entries are copied in field by field.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected final Builder newBuilderForType(
        com.google.protobuf.AbstractMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code ReservedTableEntry}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
        implements RecordOrBuilder {
      @Override
      protected FieldAccessorTable internalGetFieldAccessorTable() {
        return NetlistNameCacheOuterClass.internal_static_ReservedTableEntry_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ReservedTableEntry.class, ReservedTableEntry.Builder.class);
      }
      private Builder() {

      }
      private Builder(
        com.google.protobuf.AbstractMessage.BuilderParent parent) {
        super(parent);

      }
      @Override
      public final Builder clear() {
        // Clears unknown fields through the superclass, then resets both values and all presence
        // bits.
        super.clear();
        bitField0_ = 0;
        nameRepoId_ = 0L;
        fakePtr_ = 0L;
        return this;
      }
      @Override
      public final com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return NetlistNameCacheOuterClass.internal_static_ReservedTableEntry_descriptor;
      }
      @Override
      public final NetlistNameCacheOuterClass.ReservedTableEntry getDefaultInstanceForType() {
        return NetlistNameCacheOuterClass.ReservedTableEntry.getDefaultInstance();
      }
      @Override
      public final NetlistNameCacheOuterClass.ReservedTableEntry build() {
        // Never throws here, as isInitialized is always true.
        NetlistNameCacheOuterClass.ReservedTableEntry result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      @Override
      public final NetlistNameCacheOuterClass.ReservedTableEntry buildPartial() {
        // A fresh entry per call; later builder changes do not reach it.
        NetlistNameCacheOuterClass.ReservedTableEntry result = new NetlistNameCacheOuterClass.ReservedTableEntry(this);
        if (bitField0_ != 0) { buildPartial0(result); }
        onBuilt();
        return result;
      }

      private void buildPartial0(NetlistNameCacheOuterClass.ReservedTableEntry result) {
        // Copies only fields whose builder bit is set and sets the same bits on the result.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.nameRepoId_ = nameRepoId_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.fakePtr_ = fakePtr_;
          to_bitField0_ |= 0x00000002;
        }
        result.bitField0_ |= to_bitField0_;
      }

      @Override
      public final Builder mergeFrom(com.google.protobuf.Message other) {
        // Typed merge for entries, generic merge for other messages.
        if (other instanceof NetlistNameCacheOuterClass.ReservedTableEntry) {
          return mergeFrom((NetlistNameCacheOuterClass.ReservedTableEntry)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(NetlistNameCacheOuterClass.ReservedTableEntry other) {
        // Merging the shared empty entry returns at once without onChanged.
        if (other == NetlistNameCacheOuterClass.ReservedTableEntry.getDefaultInstance()) return this;
        // Example: merging {fakePtr=8} into {nameRepoId=2, fakePtr=5} gives {nameRepoId=2,
        // fakePtr=8}.
        if (other.hasNameRepoId()) {
          setNameRepoId(other.getNameRepoId());
        }
        if (other.hasFakePtr()) {
          setFakePtr(other.getFakePtr());
        }
        // Unknown fields are combined, not replaced.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public final Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // A null registry fails before reading begins.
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
              // 8 is field 1 as a varint (1 << 3); a repeated field 1 leaves the last value read.
              case 8: {
                nameRepoId_ = input.readInt64();
                bitField0_ |= 0x00000001;
                break;
              } // case 8
              // 16 is field 2 as a varint (2 << 3); the bit is set even when 0 is read.
              case 16: {
                fakePtr_ = input.readInt64();
                bitField0_ |= 0x00000002;
                break;
              } // case 16
              default: {
                // Everything else is stored as unknown; false marks an end-group tag that ends
                // this message.
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // A wrapped stream IOException is rethrown directly.
          throw e.unwrapIOException();
        } finally {
          // Runs even on failure, marking fields read so far as changed.
          onChanged();
        } // finally
        return this;
      }
      /**
       * Builder presence bits, same layout as the entry's.
       */
      private int bitField0_;

      private long nameRepoId_ ;
      /**
       * <code>int64 nameRepoId = 1;</code>
       * @param value The nameRepoId to set.
       * @return This builder for chaining.
       */
      public final Builder setNameRepoId(long value) {

        // Any long is accepted, and the bit is set with it.
        nameRepoId_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }


      private long fakePtr_ ;
      /**
       * <code>int64 fakePtr = 2;</code>
       * @param value The fakePtr to set.
       * @return This builder for chaining.
       */
      public final Builder setFakePtr(long value) {

        // Sets bit 0x2, so an explicit 0 is written and compared.
        fakePtr_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }

    }

    /**
     * Shared empty entry with no bits set.
     */
    private static final NetlistNameCacheOuterClass.ReservedTableEntry DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new NetlistNameCacheOuterClass.ReservedTableEntry();
    }

    public static NetlistNameCacheOuterClass.ReservedTableEntry getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<ReservedTableEntry>
        PARSER = new com.google.protobuf.AbstractParser<ReservedTableEntry>() {
      @Override
      public ReservedTableEntry parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        // Fresh builder per parse; failures below attach what was decoded so far.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Partial entry attached to the parse error.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (com.google.protobuf.UninitializedMessageException e) {
          // Converted to the parse exception type with the partial entry.
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (java.io.IOException e) {
          // Stream I/O failures wrapped the same way.
          throw new com.google.protobuf.InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // The initialization check is skipped since it always passes.
        return builder.buildPartial();
      }
    };

    @Override
    public final com.google.protobuf.Parser<ReservedTableEntry> getParserForType() {
      return PARSER;
    }

    @Override
    public final NetlistNameCacheOuterClass.ReservedTableEntry getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }


  }


  /**
   * Message of three uint32 fields, numbers 1 to 3, each with explicit presence.
   */
  public static final class ReservedTable extends
      com.google.protobuf.GeneratedMessage
      implements RecordOrBuilder {
    static {
      com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
        com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 31,
        /* patch= */ 1,
        /* suffix= */ "",
        ReservedTable.class.getName());
    }
    // Use ReservedTable.newBuilder() to construct.
    private ReservedTable(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    private ReservedTable() {
    }
    @Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return NetlistNameCacheOuterClass.internal_static_ReservedTable_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ReservedTable.class, ReservedTable.Builder.class);
    }
    /**
     * Presence bits: 0x1 marker, 0x2 maxSizeOfReservedPtrTable, 0x4 actualSizeOfReservedPtrTable.
     */
    private int bitField0_;
    /**
     * uint32 in a signed int, so a wire value above 2147483647 reads back negative.
     */
    private int marker_ = 0;
    /**
     * <code>uint32 marker = 1;</code>
     * @return Whether the marker field is set.
     */
    public final boolean hasMarker() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>uint32 marker = 1;</code>
     * @return The marker.
     */
    public final int getMarker() {
      return marker_;
    }
    /**
     * The two size fields are stored independently; any relation between them has to be kept by
     * whoever sets them.
     */
    private int maxSizeOfReservedPtrTable_ = 0;
    /**
     * <code>uint32 maxSizeOfReservedPtrTable = 2;</code>
     * @return Whether the maxSizeOfReservedPtrTable field is set.
     */
    public final boolean hasMaxSizeOfReservedPtrTable() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>uint32 maxSizeOfReservedPtrTable = 2;</code>
     * @return The maxSizeOfReservedPtrTable.
     */
    public final int getMaxSizeOfReservedPtrTable() {
      return maxSizeOfReservedPtrTable_;
    }
    /**
     * Bit 0x4; reads 0 both when unset and when set to 0.
     */
    private int actualSizeOfReservedPtrTable_ = 0;
    /**
     * <code>uint32 actualSizeOfReservedPtrTable = 3;</code>
     * @return Whether the actualSizeOfReservedPtrTable field is set.
     */
    public final boolean hasActualSizeOfReservedPtrTable() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>uint32 actualSizeOfReservedPtrTable = 3;</code>
     * @return The actualSizeOfReservedPtrTable.
     */
    public final int getActualSizeOfReservedPtrTable() {
      return actualSizeOfReservedPtrTable_;
    }
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      // No required fields, so the cached answer is true.
      memoizedIsInitialized = 1;
      return true;
    }
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fields are written in number order and only when set.
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeUInt32(1, marker_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        // Written unsigned: -1 goes out as five varint bytes plus the tag.
        output.writeUInt32(2, maxSizeOfReservedPtrTable_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        output.writeUInt32(3, actualSizeOfReservedPtrTable_);
      }
      getUnknownFields().writeTo(output);
    }
    @Override
    public final int getSerializedSize() {
      int size = memoizedSize;
      // Cached after the first computation.
      if (size != -1) return size;
      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        // Example: marker 1, maximum size 1000 and actual size 10 give 2 + 3 + 2 = 7 bytes.
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, marker_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, maxSizeOfReservedPtrTable_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, actualSizeOfReservedPtrTable_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }
    @Override
    public final boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      // Any other type goes to the superclass comparison.
      if (!(obj instanceof ReservedTable)) {
        return super.equals(obj);
      }
      ReservedTable other = (ReservedTable) obj;
      // Presence before value for each of the three fields.
      if (hasMarker() != other.hasMarker()) return false;
      if (hasMarker()) {
        if (getMarker()
            != other.getMarker()) return false;
      }
      if (hasMaxSizeOfReservedPtrTable() != other.hasMaxSizeOfReservedPtrTable()) return false;
      if (hasMaxSizeOfReservedPtrTable()) {
        if (getMaxSizeOfReservedPtrTable()
            != other.getMaxSizeOfReservedPtrTable()) return false;
      }
      if (hasActualSizeOfReservedPtrTable() != other.hasActualSizeOfReservedPtrTable()) return false;
      if (hasActualSizeOfReservedPtrTable()) {
        if (getActualSizeOfReservedPtrTable()
            != other.getActualSizeOfReservedPtrTable()) return false;
      }
      // Unknown fields must also match.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }
    @Override
    public final int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Mixing keyed by this message's descriptor and each set field's number.
      hash = (19 * hash) + NetlistNameCacheOuterClass.internal_static_ReservedTable_descriptor.hashCode();
      if (hasMarker()) {
        hash = (37 * hash) + 1;
        // uint32 values are mixed in as their int form, so no folding is needed, unlike the int64
        // fields elsewhere.
        hash = (53 * hash) + getMarker();
      }
      if (hasMaxSizeOfReservedPtrTable()) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + getMaxSizeOfReservedPtrTable();
      }
      if (hasActualSizeOfReservedPtrTable()) {
        hash = (37 * hash) + 3;
        hash = (53 * hash) + getActualSizeOfReservedPtrTable();
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    @Override
    public final Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public final Builder toBuilder() {
      // Default instance yields an empty Builder; others are copied in by mergeFrom.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected final Builder newBuilderForType(
        com.google.protobuf.AbstractMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code ReservedTable}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
        implements RecordOrBuilder {
      @Override
      protected FieldAccessorTable internalGetFieldAccessorTable() {
        return NetlistNameCacheOuterClass.internal_static_ReservedTable_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ReservedTable.class, ReservedTable.Builder.class);
      }
      private Builder() {

      }
      private Builder(
        com.google.protobuf.AbstractMessage.BuilderParent parent) {
        super(parent);

      }
      @Override
      public final Builder clear() {
        // Resets unknown fields, all three values and all presence bits.
        super.clear();
        bitField0_ = 0;
        marker_ = 0;
        maxSizeOfReservedPtrTable_ = 0;
        actualSizeOfReservedPtrTable_ = 0;
        return this;
      }
      @Override
      public final com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return NetlistNameCacheOuterClass.internal_static_ReservedTable_descriptor;
      }
      @Override
      public final NetlistNameCacheOuterClass.ReservedTable getDefaultInstanceForType() {
        return NetlistNameCacheOuterClass.ReservedTable.getDefaultInstance();
      }
      @Override
      public final NetlistNameCacheOuterClass.ReservedTable build() {
        // Never throws for this message.
        NetlistNameCacheOuterClass.ReservedTable result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      @Override
      public final NetlistNameCacheOuterClass.ReservedTable buildPartial() {
        // A new message per call, holding copies of the set fields.
        NetlistNameCacheOuterClass.ReservedTable result = new NetlistNameCacheOuterClass.ReservedTable(this);
        if (bitField0_ != 0) { buildPartial0(result); }
        onBuilt();
        return result;
      }

      private void buildPartial0(NetlistNameCacheOuterClass.ReservedTable result) {
        // Copies set fields and their bits; unset fields stay 0 and absent on the result.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.marker_ = marker_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.maxSizeOfReservedPtrTable_ = maxSizeOfReservedPtrTable_;
          to_bitField0_ |= 0x00000002;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.actualSizeOfReservedPtrTable_ = actualSizeOfReservedPtrTable_;
          to_bitField0_ |= 0x00000004;
        }
        result.bitField0_ |= to_bitField0_;
      }

      @Override
      public final Builder mergeFrom(com.google.protobuf.Message other) {
        // Typed merge for this type, generic merge for others.
        if (other instanceof NetlistNameCacheOuterClass.ReservedTable) {
          return mergeFrom((NetlistNameCacheOuterClass.ReservedTable)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(NetlistNameCacheOuterClass.ReservedTable other) {
        // Merging the shared empty instance does nothing and skips onChanged.
        if (other == NetlistNameCacheOuterClass.ReservedTable.getDefaultInstance()) return this;
        // Only set fields overwrite, so {maxSize=64} merged into {maxSize=32, actualSize=5} gives
        // {maxSize=64, actualSize=5}.
        if (other.hasMarker()) {
          setMarker(other.getMarker());
        }
        if (other.hasMaxSizeOfReservedPtrTable()) {
          setMaxSizeOfReservedPtrTable(other.getMaxSizeOfReservedPtrTable());
        }
        if (other.hasActualSizeOfReservedPtrTable()) {
          setActualSizeOfReservedPtrTable(other.getActualSizeOfReservedPtrTable());
        }
        // Unknown fields from both sides are kept.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public final Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // A null registry fails before any input is read.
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
              // 8 is field 1 as a varint; the value is truncated to its low 32 bits.
              case 8: {
                marker_ = input.readUInt32();
                bitField0_ |= 0x00000001;
                break;
              } // case 8
              // 16 is field 2 as a varint (2 << 3).
              case 16: {
                maxSizeOfReservedPtrTable_ = input.readUInt32();
                bitField0_ |= 0x00000002;
                break;
              } // case 16
              // 24 is field 3 as a varint (3 << 3); the last occurrence wins if it repeats.
              case 24: {
                actualSizeOfReservedPtrTable_ = input.readUInt32();
                bitField0_ |= 0x00000004;
                break;
              } // case 24
              default: {
                // Unmatched tags are kept as unknown fields; false ends on an end-group tag.
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // A wrapped stream IOException is rethrown as itself.
          throw e.unwrapIOException();
        } finally {
          // Runs even when the parse fails.
          onChanged();
        } // finally
        return this;
      }
      /**
       * Builder presence bits, copied by buildPartial0.
       */
      private int bitField0_;

      private int marker_ ;
      /**
       * <code>uint32 marker = 1;</code>
       * @param value The marker to set.
       * @return This builder for chaining.
       */
      public final Builder setMarker(int value) {

        // Any int accepted; values above 2147483647 are passed in their negative int form.
        marker_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }


      private int maxSizeOfReservedPtrTable_ ;
      /**
       * <code>uint32 maxSizeOfReservedPtrTable = 2;</code>
       * @param value The maxSizeOfReservedPtrTable to set.
       * @return This builder for chaining.
       */
      public final Builder setMaxSizeOfReservedPtrTable(int value) {

        // Sets bit 0x2 with the value, so an explicit 0 is written.
        maxSizeOfReservedPtrTable_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }


      private int actualSizeOfReservedPtrTable_ ;
      /**
       * <code>uint32 actualSizeOfReservedPtrTable = 3;</code>
       * @param value The actualSizeOfReservedPtrTable to set.
       * @return This builder for chaining.
       */
      public final Builder setActualSizeOfReservedPtrTable(int value) {

        // Sets bit 0x4 with the value; no check against the maximum size is made here.
        actualSizeOfReservedPtrTable_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }

    }

    /**
     * Shared empty table with no bits set.
     */
    private static final NetlistNameCacheOuterClass.ReservedTable DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new NetlistNameCacheOuterClass.ReservedTable();
    }

    public static NetlistNameCacheOuterClass.ReservedTable getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<ReservedTable>
        PARSER = new com.google.protobuf.AbstractParser<ReservedTable>() {
      @Override
      public ReservedTable parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        // Fresh builder per parse; on failure the partial table travels with the exception.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Partial table attached to the parse error.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (com.google.protobuf.UninitializedMessageException e) {
          // Converted to the parse exception type with the partial table.
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (java.io.IOException e) {
          // Stream I/O failures are wrapped the same way.
          throw new com.google.protobuf.InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // The initialization check is skipped as it always passes.
        return builder.buildPartial();
      }
    };

    @Override
    public final com.google.protobuf.Parser<ReservedTable> getParserForType() {
      return PARSER;
    }

    @Override
    public final NetlistNameCacheOuterClass.ReservedTable getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }


  }


  /**
   * Message of four int64 fields, numbers 1 to 4, each with explicit presence.
   */
  public static final class NetlistNameData extends
      com.google.protobuf.GeneratedMessage
      implements RecordOrBuilder {
    static {
      com.google.protobuf.RuntimeVersion.validateProtobufGencodeVersion(
        com.google.protobuf.RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 31,
        /* patch= */ 1,
        /* suffix= */ "",
        NetlistNameData.class.getName());
    }
    // Use NetlistNameData.newBuilder() to construct.
    private NetlistNameData(com.google.protobuf.GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    private NetlistNameData() {
    }
    @Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return NetlistNameCacheOuterClass.internal_static_NetlistNameData_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              NetlistNameData.class, NetlistNameData.Builder.class);
    }
    /**
     * Presence bits 0x1 through 0x8 follow field numbers 1 through 4.
     */
    private int bitField0_;
    /**
     * Reads 0 when unset; hasNameRepoId tells unset from an explicit 0.
     */
    private long nameRepoId_ = 0L;
    /**
     * <code>int64 nameRepoId = 1;</code>
     * @return Whether the nameRepoId field is set.
     */
    public final boolean hasNameRepoId() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>int64 nameRepoId = 1;</code>
     * @return The nameRepoId.
     */
    public final long getNameRepoId() {
      return nameRepoId_;
    }
    private long netlistId_ = 0L;
    /**
     * <code>int64 netlistId = 2;</code>
     * @return Whether the netlistId field is set.
     */
    public final boolean hasNetlistId() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>int64 netlistId = 2;</code>
     * @return The netlistId.
     */
    public final long getNetlistId() {
      return netlistId_;
    }
    /**
     * Bit 0x4; same plain-varint int64 encoding as the other fields.
     */
    private long netlistCacheId_ = 0L;
    /**
     * <code>int64 netlistCacheId = 3;</code>
     * @return Whether the netlistCacheId field is set.
     */
    public final boolean hasNetlistCacheId() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>int64 netlistCacheId = 3;</code>
     * @return The netlistCacheId.
     */
    public final long getNetlistCacheId() {
      return netlistCacheId_;
    }
    /**
     * Bit 0x8; stored only as a number, with no link checked against the other ids.
     */
    private long netlistCacheParentId_ = 0L;
    /**
     * <code>int64 netlistCacheParentId = 4;</code>
     * @return Whether the netlistCacheParentId field is set.
     */
    public final boolean hasNetlistCacheParentId() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>int64 netlistCacheParentId = 4;</code>
     * @return The netlistCacheParentId.
     */
    public final long getNetlistCacheParentId() {
      return netlistCacheParentId_;
    }
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      // No required fields, so the cached answer is true.
      memoizedIsInitialized = 1;
      return true;
    }
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Written in order 1 to 4, each only when its bit is set, followed by unknown fields.
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeInt64(1, nameRepoId_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        output.writeInt64(2, netlistId_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        output.writeInt64(3, netlistCacheId_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        output.writeInt64(4, netlistCacheParentId_);
      }
      getUnknownFields().writeTo(output);
    }
    @Override
    public final int getSerializedSize() {
      int size = memoizedSize;
      // Cached after the first computation.
      if (size != -1) return size;
      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        // Example: all four fields set to values below 128 give 4 × 2 = 8 bytes; each negative
        // value adds 9 more.
        size += com.google.protobuf.CodedOutputStream.computeInt64Size(1, nameRepoId_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += com.google.protobuf.CodedOutputStream.computeInt64Size(2, netlistId_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += com.google.protobuf.CodedOutputStream.computeInt64Size(3, netlistCacheId_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        size += com.google.protobuf.CodedOutputStream.computeInt64Size(4, netlistCacheParentId_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }
    @Override
    public final boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      // Any other type goes to the superclass comparison.
      if (!(obj instanceof NetlistNameData)) {
        return super.equals(obj);
      }
      NetlistNameData other = (NetlistNameData) obj;
      // Presence before value for each of the four fields.
      if (hasNameRepoId() != other.hasNameRepoId()) return false;
      if (hasNameRepoId()) {
        if (getNameRepoId()
            != other.getNameRepoId()) return false;
      }
      if (hasNetlistId() != other.hasNetlistId()) return false;
      if (hasNetlistId()) {
        if (getNetlistId()
            != other.getNetlistId()) return false;
      }
      if (hasNetlistCacheId() != other.hasNetlistCacheId()) return false;
      if (hasNetlistCacheId()) {
        if (getNetlistCacheId()
            != other.getNetlistCacheId()) return false;
      }
      if (hasNetlistCacheParentId() != other.hasNetlistCacheParentId()) return false;
      if (hasNetlistCacheParentId()) {
        if (getNetlistCacheParentId()
            != other.getNetlistCacheParentId()) return false;
      }
      // Unknown fields must also match.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }
    @Override
    public final int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Mixing keyed by this message's descriptor, then each set field's number and folded value.
      hash = (19 * hash) + NetlistNameCacheOuterClass.internal_static_NetlistNameData_descriptor.hashCode();
      if (hasNameRepoId()) {
        hash = (37 * hash) + 1;
        // hashLong XORs the two 32-bit halves, so ids 1 and 4294967296 both contribute 1 here.
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
            getNameRepoId());
      }
      if (hasNetlistId()) {
        hash = (37 * hash) + 2;
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
            getNetlistId());
      }
      if (hasNetlistCacheId()) {
        hash = (37 * hash) + 3;
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
            getNetlistCacheId());
      }
      if (hasNetlistCacheParentId()) {
        hash = (37 * hash) + 4;
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
            getNetlistCacheParentId());
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    @Override
    public final Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    @Override
    public final Builder toBuilder() {
      // Default instance yields an empty Builder; other messages are copied in by mergeFrom.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected final Builder newBuilderForType(
        com.google.protobuf.AbstractMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code NetlistNameData}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
        implements RecordOrBuilder {
      @Override
      protected FieldAccessorTable internalGetFieldAccessorTable() {
        return NetlistNameCacheOuterClass.internal_static_NetlistNameData_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                NetlistNameData.class, NetlistNameData.Builder.class);
      }
      private Builder() {

      }
      private Builder(
        com.google.protobuf.AbstractMessage.BuilderParent parent) {
        super(parent);

      }
      @Override
      public final Builder clear() {
        // Resets unknown fields, all four values and all presence bits.
        super.clear();
        bitField0_ = 0;
        nameRepoId_ = 0L;
        netlistId_ = 0L;
        netlistCacheId_ = 0L;
        netlistCacheParentId_ = 0L;
        return this;
      }
      @Override
      public final com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return NetlistNameCacheOuterClass.internal_static_NetlistNameData_descriptor;
      }
      @Override
      public final NetlistNameCacheOuterClass.NetlistNameData getDefaultInstanceForType() {
        return NetlistNameCacheOuterClass.NetlistNameData.getDefaultInstance();
      }
      @Override
      public final NetlistNameCacheOuterClass.NetlistNameData build() {
        // Never throws for this message.
        NetlistNameCacheOuterClass.NetlistNameData result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      @Override
      public final NetlistNameCacheOuterClass.NetlistNameData buildPartial() {
        // A new message per call; the builder may keep changing without affecting it.
        NetlistNameCacheOuterClass.NetlistNameData result = new NetlistNameCacheOuterClass.NetlistNameData(this);
        // With no bits set the copy is skipped and the result keeps all defaults.
        if (bitField0_ != 0) { buildPartial0(result); }
        onBuilt();
        return result;
      }

      private void buildPartial0(NetlistNameCacheOuterClass.NetlistNameData result) {
        // Copies each set field and ORs its bit into the result.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.nameRepoId_ = nameRepoId_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.netlistId_ = netlistId_;
          to_bitField0_ |= 0x00000002;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.netlistCacheId_ = netlistCacheId_;
          to_bitField0_ |= 0x00000004;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          result.netlistCacheParentId_ = netlistCacheParentId_;
          to_bitField0_ |= 0x00000008;
        }
        result.bitField0_ |= to_bitField0_;
      }

      @Override
      public final Builder mergeFrom(com.google.protobuf.Message other) {
        // Typed merge for this type, generic merge for others.
        if (other instanceof NetlistNameCacheOuterClass.NetlistNameData) {
          return mergeFrom((NetlistNameCacheOuterClass.NetlistNameData)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(NetlistNameCacheOuterClass.NetlistNameData other) {
        // Merging the shared empty instance returns at once without onChanged.
        if (other == NetlistNameCacheOuterClass.NetlistNameData.getDefaultInstance()) return this;
        // Only set fields overwrite: {netlistId=9} merged into {nameRepoId=1, netlistId=2} gives
        // {nameRepoId=1, netlistId=9}.
        if (other.hasNameRepoId()) {
          setNameRepoId(other.getNameRepoId());
        }
        if (other.hasNetlistId()) {
          setNetlistId(other.getNetlistId());
        }
        if (other.hasNetlistCacheId()) {
          setNetlistCacheId(other.getNetlistCacheId());
        }
        if (other.hasNetlistCacheParentId()) {
          setNetlistCacheParentId(other.getNetlistCacheParentId());
        }
        // Unknown fields are combined with the builder's own.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public final Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // A null registry fails before reading starts.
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
              // 8 is field 1 as a varint (1 << 3).
              case 8: {
                nameRepoId_ = input.readInt64();
                bitField0_ |= 0x00000001;
                break;
              } // case 8
              // 16 is field 2 as a varint (2 << 3).
              case 16: {
                netlistId_ = input.readInt64();
                bitField0_ |= 0x00000002;
                break;
              } // case 16
              // 24 is field 3 as a varint (3 << 3).
              case 24: {
                netlistCacheId_ = input.readInt64();
                bitField0_ |= 0x00000004;
                break;
              } // case 24
              // 32 is field 4 as a varint (4 << 3); as with the others, a repeated field keeps its
              // last value.
              case 32: {
                netlistCacheParentId_ = input.readInt64();
                bitField0_ |= 0x00000008;
                break;
              } // case 32
              default: {
                // Unmatched tags become unknown fields; false marks an end-group tag.
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // A wrapped stream IOException is rethrown as itself.
          throw e.unwrapIOException();
        } finally {
          // Runs even when parsing fails.
          onChanged();
        } // finally
        return this;
      }
      /**
       * Builder presence bits, same layout as the message's.
       */
      private int bitField0_;

      private long nameRepoId_ ;
      /**
       * <code>int64 nameRepoId = 1;</code>
       * @param value The nameRepoId to set.
       * @return This builder for chaining.
       */
      public final Builder setNameRepoId(long value) {

        // Any long accepted; the bit is set together with the value.
        nameRepoId_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }


      private long netlistId_ ;
      /**
       * <code>int64 netlistId = 2;</code>
       * @param value The netlistId to set.
       * @return This builder for chaining.
       */
      public final Builder setNetlistId(long value) {

        // Sets bit 0x2, so an explicit 0 is still written and compared.
        netlistId_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }


      private long netlistCacheId_ ;
      /**
       * <code>int64 netlistCacheId = 3;</code>
       * @param value The netlistCacheId to set.
       * @return This builder for chaining.
       */
      public final Builder setNetlistCacheId(long value) {

        // Sets bit 0x4 with the value.
        netlistCacheId_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }


      private long netlistCacheParentId_ ;
      /**
       * <code>int64 netlistCacheParentId = 4;</code>
       * @param value The netlistCacheParentId to set.
       * @return This builder for chaining.
       */
      public final Builder setNetlistCacheParentId(long value) {

        // Sets bit 0x8 with the value; no relation to netlistCacheId is checked.
        netlistCacheParentId_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }

    }

    /**
     * Shared empty message with no bits set.
     */
    private static final NetlistNameCacheOuterClass.NetlistNameData DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new NetlistNameCacheOuterClass.NetlistNameData();
    }

    public static NetlistNameCacheOuterClass.NetlistNameData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<NetlistNameData>
        PARSER = new com.google.protobuf.AbstractParser<NetlistNameData>() {
      @Override
      public NetlistNameData parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        // Fresh builder per parse; failures attach what was decoded so far.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Partial message attached to the parse error.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (com.google.protobuf.UninitializedMessageException e) {
          // Converted to the parse exception type with the partial message.
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (java.io.IOException e) {
          // Stream I/O failures are wrapped the same way.
          throw new com.google.protobuf.InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // The initialization check is skipped since it cannot fail here.
        return builder.buildPartial();
      }
    };

    @Override
    public final com.google.protobuf.Parser<NetlistNameData> getParserForType() {
      return PARSER;
    }

    @Override
    public final NetlistNameCacheOuterClass.NetlistNameData getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }


  }

  /**
   * One descriptor and one accessor table per message type, each assigned once in the static block
   * below and read by the messages' reflection and hashCode methods.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_NetlistNameCacheHeader_descriptor;
  private static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_NetlistNameCacheHeader_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_ReservedTableEntry_descriptor;
  private static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_ReservedTableEntry_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_ReservedTable_descriptor;
  private static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_ReservedTable_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_NetlistNameData_descriptor;
  private static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_NetlistNameData_fieldAccessorTable;
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_NetlistNameCacheNetListObject_descriptor;
  private static final 
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_NetlistNameCacheNetListObject_fieldAccessorTable;

  /**
   * File-level descriptor built from the serialized data below; all five message descriptors are
   * taken from it by index.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Holds the serialized file descriptor as escaped string literals; the indices used below to
    // pick message types must follow the order of messages in this data.
    String[] descriptorData = {
      "\n\026NetlistNameCache.proto\"_\n\026NetlistNameCa" +
      "cheHeader\022\016\n\006marker\030\001 \001(\r\022\016\n\006header\030\002 \001(" +
      "\014\022\017\n\007version\030\003 \001(\r\022\024\n\014isObfuscated\030\004 \001(\b" +
      "\"9\n\022ReservedTableEntry\022\022\n\nnameRepoId\030\001 \001" +
      "(\003\022\017\n\007fakePtr\030\002 \001(\003\"h\n\rReservedTable\022\016\n\006" +
      "marker\030\001 \001(\r\022!\n\031maxSizeOfReservedPtrTabl" +
      "e\030\002 \001(\r\022$\n\034actualSizeOfReservedPtrTable\030" +
      "\003 \001(\r\"n\n\017NetlistNameData\022\022\n\nnameRepoId\030\001" +
      " \001(\003\022\021\n\tnetlistId\030\002 \001(\003\022\026\n\016netlistCache" +
      "Id\030\003 \001(\003\022\034\n\024netlistCacheParentId\030\004 \001(\003\">" +
      "\n\035NetlistNameCacheNetListObject\022\016\n\006marke" +
      "r\030\001 \001(\005\022\r\n\005count\030\002 \001(\003B\035\n\033com.ellarel.rap" +
      "idwright.dcp"
    };
    // The empty array means this descriptor depends on no other descriptor files.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        });
    // Index 0 is the header message.
    internal_static_NetlistNameCacheHeader_descriptor =
      descriptor.getMessageTypes().get(0);
    // Reflection finds each field's accessor methods from these names, so they have to match the
    // class's method names exactly.
    internal_static_NetlistNameCacheHeader_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_NetlistNameCacheHeader_descriptor,
        new String[] { "Marker", "Header", "Version", "IsObfuscated", });
    // Index 1 is the two-field entry message.
    internal_static_ReservedTableEntry_descriptor =
      descriptor.getMessageTypes().get(1);
    internal_static_ReservedTableEntry_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_ReservedTableEntry_descriptor,
        new String[] { "NameRepoId", "FakePtr", });
    // Index 2 is the three-field table message.
    internal_static_ReservedTable_descriptor =
      descriptor.getMessageTypes().get(2);
    internal_static_ReservedTable_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_ReservedTable_descriptor,
        new String[] { "Marker", "MaxSizeOfReservedPtrTable", "ActualSizeOfReservedPtrTable", });
    // Index 3 is the four-field message.
    internal_static_NetlistNameData_descriptor =
      descriptor.getMessageTypes().get(3);
    internal_static_NetlistNameData_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_NetlistNameData_descriptor,
        new String[] { "NameRepoId", "NetlistId", "NetlistCacheId", "NetlistCacheParentId", });
    // Index 4 is the netlist-object message, even though its class comes first in this file; class
    // order and descriptor order are independent.
    internal_static_NetlistNameCacheNetListObject_descriptor =
      descriptor.getMessageTypes().get(4);
    internal_static_NetlistNameCacheNetListObject_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessage.FieldAccessorTable(
        internal_static_NetlistNameCacheNetListObject_descriptor,
        new String[] { "Marker", "Count", });
    // Called last, once all five descriptors and tables are in place.
    descriptor.resolveAllFeaturesImmutable();
  }

}
