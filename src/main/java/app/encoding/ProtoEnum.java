/*
 * Numbered enum whose forNumber scans all constants in turn and maps any unmatched number, such as
 * 7, to UNKNOWN instead of returning null.
 */
package app.encoding;

public enum ProtoEnum implements NumberedEnum {
    UNKNOWN(0),
    TRANSLATE(1);

    private final int value;

    private ProtoEnum(int i) {
        this.value = i;
    }

    public static ProtoEnum forNumber(int i) {
        for (ProtoEnum protoType : values()) {
            if (protoType.value == i) {
                return protoType;
            }
        }
        return UNKNOWN;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }
}
