// Stand-in for com.google.firebase.database.DataSnapshot: one location of the JSON tree as read,
// with its key, plain value (Map, List, String, Long, Double, Boolean or null) and children.
// getValue(Class) fills a model class from the JSON keys by field name.
package com.google.firebase.database

import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class DataSnapshot internal constructor(val key: String?, val value: Any?) {

    val children: Iterable<DataSnapshot>
        get() = when (value) {
            is Map<*, *> -> value.map { (k, v) -> DataSnapshot(k as String, v) }
            is List<*> -> value.mapIndexedNotNull { i, v -> v?.let { DataSnapshot(i.toString(), it) } }
            else -> emptyList()
        }

    val childrenCount: Long
        get() = children.count().toLong()

    fun hasChildren(): Boolean = childrenCount > 0

    fun exists(): Boolean = value != null

    /** A missing path gives a snapshot with a null value and no children. */
    fun child(path: String): DataSnapshot {
        val segments = path.split("/").filter { it.isNotEmpty() }
        return DataSnapshot(segments.lastOrNull() ?: key, walk(value, segments))
    }

    fun <T> getValue(valueType: Class<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return value?.let { convert(it, valueType) as T }
    }

    internal companion object {
        fun walk(node: Any?, segments: List<String>): Any? = segments.fold(node) { current, segment ->
            when (current) {
                is Map<*, *> -> current[segment]
                is List<*> -> segment.toIntOrNull()?.let { current.getOrNull(it) }
                else -> null
            }
        }

        private fun fail(value: Any, type: Type): Nothing =
            throw DatabaseException("Failed to convert value of type ${value.javaClass.name} to ${type.typeName}")

        private fun convert(value: Any, type: Type): Any? {
            if (type is ParameterizedType && List::class.java.isAssignableFrom(type.rawType as Class<*>)) {
                if (value !is List<*>) fail(value, type)
                val element = type.actualTypeArguments[0].let { if (it is java.lang.reflect.WildcardType) it.upperBounds[0] else it }
                return value.map { it?.let { item -> convert(item, element) } }
            }
            val cls = (if (type is ParameterizedType) type.rawType else type) as? Class<*> ?: fail(value, type)
            return when (cls) {
                String::class.java -> value as? String ?: fail(value, cls)
                Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType -> value as? Boolean ?: fail(value, cls)
                Long::class.javaObjectType, Long::class.javaPrimitiveType -> (value as? Number ?: fail(value, cls)).toLong()
                // Out-of-range numbers wrap silently here, while the real mapper throws for values
                // outside the 32-bit range.
                Int::class.javaObjectType, Int::class.javaPrimitiveType -> (value as? Number ?: fail(value, cls)).toInt()
                Double::class.javaObjectType, Double::class.javaPrimitiveType -> (value as? Number ?: fail(value, cls)).toDouble()
                Float::class.javaObjectType, Float::class.javaPrimitiveType -> (value as? Number ?: fail(value, cls)).toFloat()
                else -> when {
                    cls.isInstance(value) -> value
                    value is Map<*, *> -> toBean(value, cls)
                    else -> fail(value, cls)
                }
            }
        }

        /** Fields are set from the JSON keys of the same name; fields without a key keep their defaults. */
        private fun toBean(map: Map<*, *>, cls: Class<*>): Any {
            val constructor = try {
                cls.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                throw DatabaseException("Class ${cls.name} does not define a no-argument constructor")
            }
            constructor.isAccessible = true
            val bean = constructor.newInstance()
            var c: Class<*>? = cls
            while (c != null && c != Any::class.java) {
                // This stub sets every instance field, private ones too, and ignores setters,
                // while the real mapper uses only public fields and setters and logs the keys it
                // cannot map.
                for (field in c.declaredFields) {
                    if (Modifier.isStatic(field.modifiers) || Modifier.isTransient(field.modifiers) || field.isSynthetic) continue
                    val json = map[field.name] ?: continue
                    field.isAccessible = true
                    field.set(bean, convert(json, field.genericType))
                }
                c = c.superclass
            }
            return bean
        }
    }
}
