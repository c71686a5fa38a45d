package unnamed;

import com.google.protobuf.MessageOrBuilder;

/**
 * Common view of the messages and builders of the attribute-store schema.
 */
public interface ProtoOrBuilder extends MessageOrBuilder {
}
