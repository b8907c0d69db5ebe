/*
 * Parser that passes an identifier and class to ParserBase and turns serialized forms into key
 * parameters via a stored function.
 */
package ads.signals.internal;

import java.security.GeneralSecurityException;

final class WrappedPrimitive extends ParserBase {
    final ParseFunction primitive;

    WrappedPrimitive(IdentifierBytes identifier, Class cls, ParseFunction function) {
        super(identifier, cls, null);
        this.primitive = function;
    }

    @Override
    public final KeyParameters getPrimitive(SerializedForm serialized) throws GeneralSecurityException {
        // Any GeneralSecurityException thrown by the function reaches the caller unchanged.
        return this.primitive.parse(serialized);
    }
}
