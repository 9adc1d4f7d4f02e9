package com.obsavel.videoeditor.tool;

import java.math.BigDecimal;

/**
 * Number class of a RangeSeekBar's values, to turn a double back into that class.
 */
enum NumberType {
    LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

    static <E extends Number> NumberType fromNumber(E value) {
        if (value instanceof Long) {
            return LONG;
        }
        if (value instanceof Double) {
            return DOUBLE;
        }
        if (value instanceof Integer) {
            return INTEGER;
        }
        if (value instanceof Float) {
            return FLOAT;
        }
        if (value instanceof Short) {
            return SHORT;
        }
        if (value instanceof Byte) {
            return BYTE;
        }
        if (value instanceof BigDecimal) {
            return BIG_DECIMAL;
        }
        throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
    }

    Number toNumber(double value) {
        switch (this) {
            case LONG:
                return Long.valueOf((long) value);
            case DOUBLE:
                return value;
            case INTEGER:
                return Integer.valueOf((int) value);
            case FLOAT:
                return Float.valueOf((float) value);
            case SHORT:
                return Short.valueOf((short) value);
            case BYTE:
                return Byte.valueOf((byte) value);
            default:
                return new BigDecimal(value);
        }
    }
}
