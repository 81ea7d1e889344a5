package com.jalnotor.core.json

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateAsStringSerializer: KSerializer<Date> {
    /**
     * Z writes the zone offset as +hhmm, so each string carries milliseconds and its own offset.
     * SimpleDateFormat is not thread-safe, so each call gets its own.
     */
    private val format get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINESE)
    /**
     * A STRING kind makes a Date appear in JSON as a plain quoted string.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("Date", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Date) =
        encoder.encodeString(format.format(value))

    /**
     * Text that does not match the pattern makes parse throw a ParseException.
     */
    override fun deserialize(decoder: Decoder) =
        format.parse(decoder.decodeString()) ?: Date()
}
