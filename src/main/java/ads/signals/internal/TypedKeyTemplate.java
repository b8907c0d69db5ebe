/*
 * Key template holding a type URL and output prefix mode, with a readable toString.
 */
package ads.signals.internal;

final class TypedKeyTemplate extends KeyParameters {
    private final String typeUrl;
    private final PrefixMode outputPrefixType;

    TypedKeyTemplate(String typeUrl, PrefixMode outputPrefixType, TemplateAccess access) {
        this.typeUrl = typeUrl;
        this.outputPrefixType = outputPrefixType;
    }

    @Override
    public final boolean usesOutputPrefix() {
        // Every mode except RAW counts as using an output prefix.
        return this.outputPrefixType != PrefixMode.RAW;
    }

    public final String toString() {
        final String str = this.typeUrl;
        // Ordinals 1 to 4 map to TINK, LEGACY, RAW and CRUNCHY, and any other ordinal prints
        // UNKNOWN; for example, a mode with ordinal 2 prints outputPrefixType=LEGACY.
        final int ordinal = this.outputPrefixType.ordinal();
        final String s;
        if (ordinal == 1) {
            s = "TINK";
        }
        else if (ordinal == 2) {
            s = "LEGACY";
        }
        else if (ordinal == 3) {
            s = "RAW";
        }
        else if (ordinal != 4) {
            s = "UNKNOWN";
        }
        else {
            s = "CRUNCHY";
        }
        return String.format("(typeUrl=%s, outputPrefixType=%s)", new Object[] { str, s });
    }
}
