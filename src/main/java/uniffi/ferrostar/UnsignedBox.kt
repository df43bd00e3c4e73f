@file:JvmName("UnsignedBox")

package uniffi.ferrostar

// Java can neither make nor open Kotlin's unsigned boxes (their constructors and `data` are
// hidden): these do it for the Java files of the bindings. The nullable types make the boxed
// forms appear on the JVM. Unboxing null throws NullPointerException.

@JvmName("boxUByte")
fun boxUByte(value: Byte): UByte? = value.toUByte()

@JvmName("unboxUByte")
fun unboxUByte(value: UByte?): Byte = value!!.toByte()

@JvmName("boxUShort")
fun boxUShort(value: Short): UShort? = value.toUShort()

@JvmName("unboxUShort")
fun unboxUShort(value: UShort?): Short = value!!.toShort()

@JvmName("boxUInt")
fun boxUInt(value: Int): UInt? = value.toUInt()

@JvmName("unboxUInt")
fun unboxUInt(value: UInt?): Int = value!!.toInt()

@JvmName("boxULong")
fun boxULong(value: Long): ULong? = value.toULong()

@JvmName("unboxULong")
fun unboxULong(value: ULong?): Long = value!!.toLong()
