/*
 * Holds an EnumField's value cast to ProtoEnum; any other value type throws ClassCastException.
 */
package app.encoding;

import app.fields.EnumField;

public final class EnumFieldHolder {
    public final ProtoEnum type;

    public EnumFieldHolder(EnumField field) {
        this.type = (ProtoEnum) field.value;
    }
}
