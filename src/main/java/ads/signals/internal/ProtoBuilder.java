/*
 * Builder over OptionsMessage that starts from its default instance.
 */
package ads.signals.internal;

public final class ProtoBuilder extends BaseMessageBuilder implements MessageAccessor {
    ProtoBuilder() {
        super(OptionsMessage.getDefaultInstance());
    }

    public ProtoBuilder setLimit(int limit) {
        // Each setter calls ensureMutable before writing and returns this so calls chain; the
        // getter reads the instance directly.
        ensureMutable();
        OptionsMessage.setLimit((OptionsMessage) this.instance, limit);
        return this;
    }

    public boolean isEnabled() {
        return ((OptionsMessage) this.instance).isEnabled();
    }

    public ProtoBuilder setEnabled(boolean enabled) {
        ensureMutable();
        OptionsMessage.setEnabled((OptionsMessage) this.instance, enabled);
        return this;
    }
}
