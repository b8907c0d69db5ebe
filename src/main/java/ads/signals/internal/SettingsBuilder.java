/*
 * Builder that starts from the Settings default instance and changes it through setters. Each
 * setter calls copyOnWrite() before writing and returns this for chaining.
 */
package ads.signals.internal;

public final class SettingsBuilder extends ProtoMessageBuilder implements ProtoMessageOrBuilder {
  SettingsBuilder(SettingsToken s) {
    super(Settings.getDefaultInstance());
  }

  public final SettingsBuilder setFlags(int i) {
    copyOnWrite();
    ((Settings) instance).flags_ = i;
    return this;
  }

  public final SettingsBuilder mergeFrom(SettingsEntry other) {
    copyOnWrite();
    Settings.mergeEntry((Settings) instance, other);
    return this;
  }

}
