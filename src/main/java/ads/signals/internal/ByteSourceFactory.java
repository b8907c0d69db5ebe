package ads.signals.internal;

/**
 * Source factory that combines the given bytes with a source opened
 * from the wrapped factory.
 */
public final class ByteSourceFactory implements SourceFactory {
    public final SourceFactory source;
    public final byte[] data;

    public ByteSourceFactory(SourceFactory source, byte[] data) {
        this.source = source;
        this.data = data;
    }

    /**
     * Opens a source built from the stored bytes and a source of the
     * wrapped factory.
     */
    @Override
    public final DataSource open() {
        int marker = MediaModule.LOAD_MARKER;
        DataSource opened = this.source.open();
        return new CombinedDataSource(new ByteArrayInput(this.data), this.data.length, opened);
    }
}
