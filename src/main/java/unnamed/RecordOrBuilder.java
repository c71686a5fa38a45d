package unnamed;

import com.google.protobuf.MessageOrBuilder;

/**
 * Common view of the messages and builders of the place, route, name-cache and BEL-attribute
 * schemas.
 */
public interface RecordOrBuilder extends MessageOrBuilder {
}
