/*
 * Gives Parcel support by reflection: writeToParcel writes an object's declared fields into a
 * Parcel, and the Creator built by CREATOR reads them back into a new instance of the given class.
 * Both sides walk the same getDeclaredFields array and branch on the same type tests, so each
 * supported field is written and read by paired Parcel calls in the same order. A field of any
 * other type, or one whose type test throws, is skipped on both sides, which keeps the stream
 * aligned. Only fields the class itself declares are visited, not inherited ones, and an exception
 * raised while handling a field is printed instead of being thrown.
 */
package com.xr.mobile.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parcelable工具包
 * 通过反射，为指定类生成Parcelable支持。
 */
public class ParcelableUtil {

    /**
     * 序列化
     * 将指定对象序列化到Parcel容器当中
     */
    public static void writeToParcel(Object object, Parcel dest, int flags) {
        Class<?> clazz = object.getClass();
        Field[] fields = clazz.getDeclaredFields();
        // Lets reflection read private fields. Static fields are in the array too and are handled
        // the same way as instance fields.
        AccessibleObject.setAccessible(fields, true);
        for (Field field : fields) {
            Class<?> fieldType = field.getType();
            try {
                // Only arrays of String or of the five listed primitive types are written. An
                // array of any other type writes nothing, and the reader skips it the same way.
                if (fieldType.isArray()) {
                    Class<?> itemClazz = fieldType.getComponentType();
                    if (itemClazz == String.class) {
                        dest.writeStringArray((String[]) field.get(object));
                    } else if (itemClazz == int.class) {
                        dest.writeIntArray((int[]) field.get(object));
                    } else if (itemClazz == double.class) {
                        dest.writeDoubleArray((double[]) field.get(object));
                    } else if (itemClazz == long.class) {
                        dest.writeLongArray((long[]) field.get(object));
                    } else if (itemClazz == float.class) {
                        dest.writeFloatArray((float[]) field.get(object));
                    } else if (itemClazz == boolean.class) {
                        dest.writeBooleanArray((boolean[]) field.get(object));
                    }
                } else if (fieldType == String.class) {
                    dest.writeString((String) field.get(object));
                } else if (fieldType == int.class) {
                    // field.get boxes the primitive value, so the cast unboxes it back.
                    dest.writeInt((Integer) field.get(object));
                } else if (fieldType == double.class) {
                    dest.writeDouble((Double) field.get(object));
                } else if (fieldType == long.class) {
                    dest.writeLong((Long) field.get(object));
                } else if (fieldType == float.class) {
                    dest.writeFloat((Float) field.get(object));
                } else if (fieldType == boolean.class) {
                    // A boolean travels as one byte, 1 for true and 0 for false; the reader treats
                    // only 1 as true.
                    dest.writeByte((byte) (((Boolean) field.get(object)) ? 1 : 0));
                } else if (fieldType == Map.class) {
                    ParameterizedType pt = (ParameterizedType) field.getGenericType();
                    Type[] types = pt.getActualTypeArguments();
                    if (types.length > 1) {
                        if (types[1] == String.class) {
                            dest.writeMap((Map<?, ?>) field.get(object));
                        } else if (((Class<?>) types[1]).newInstance() instanceof Parcelable) {
                            dest.writeMap((Map<?, ?>) field.get(object));
                        }
                    }
                } else if (fieldType == ArrayList.class) {
                    ParameterizedType pt = (ParameterizedType) field.getGenericType();
                    Type[] types = pt.getActualTypeArguments();
                    if (types.length > 0) {
                        if (types[0] == String.class) {
                            dest.writeStringList((List<String>) field.get(object));
                        } else if (((Class<?>) types[0]).newInstance() instanceof Parcelable) {
                            // The reader rebuilds this list using the element class's public
                            // static CREATOR. If that field is absent, the list is still written
                            // here but never read there, so every later field reads from the wrong
                            // position.
                            dest.writeTypedList((List<Parcelable>) field.get(object));
                        }
                    }
                } else {
                    // Any other type is written only if instanceofParcelable accepts it.
                    // writeParcelable records the object's class name so that readParcelable can
                    // find its creator.
                    if (instanceofParcelable(field)) {
                        dest.writeParcelable((Parcelable) field.get(object), flags);
                    }
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *
     * Parcelable对象工厂
     * 注：类型可被Parcelable的类型有
     * int, long, String, float, double, boolean, String[], int[], double[], long[], float[], boolean[], Map<String, ***>, ArrayList<***>
     * 不支持对Serializable类型的序列化
     * @param clazz
     * 需要生成Parcelable的类型
     */
    public static final <T> Parcelable.Creator CREATOR(final Class<T> clazz) {

        // The returned Creator reads fields in the order writeToParcel wrote them, using the same
        // type tests in the same order.
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                T obj = null;
                try {
                    // Needs an accessible no-arg constructor. If construction fails, the outer
                    // catch prints the error and null is returned with nothing read from the
                    // parcel.
                    obj = clazz.newInstance();
                    Field[] fields = clazz.getDeclaredFields();
                    AccessibleObject.setAccessible(fields, true);
                    for (Field field : fields) {
                        // 每个字段单独捕获，与writeToParcel一致：一个字段失败时，其余字段仍按顺序读出
                        try {
                            Class<?> fieldType = field.getType();
                            if (fieldType.isArray()) {
                                Class<?> itemClazz = fieldType.getComponentType();
                                if (itemClazz == String.class) {
                                    field.set(obj, source.createStringArray());
                                } else if (itemClazz == int.class) {
                                    field.set(obj, source.createIntArray());
                                } else if (itemClazz == double.class) {
                                    field.set(obj, source.createDoubleArray());
                                } else if (itemClazz == long.class) {
                                    field.set(obj, source.createLongArray());
                                } else if (itemClazz == float.class) {
                                    field.set(obj, source.createFloatArray());
                                } else if (itemClazz == boolean.class) {
                                    field.set(obj, source.createBooleanArray());
                                }
                            } else if (fieldType == String.class) {
                                field.set(obj, source.readString());
                            } else if (fieldType == int.class) {
                                field.setInt(obj, source.readInt());
                            } else if (fieldType == double.class) {
                                field.setDouble(obj, source.readDouble());
                            } else if (fieldType == long.class) {
                                field.setLong(obj, source.readLong());
                            } else if (fieldType == float.class) {
                                field.setFloat(obj, source.readFloat());
                            } else if (fieldType == boolean.class) {
                                field.setBoolean(obj, 1 == source.readByte());
                            } else if (fieldType == Map.class) {
                                ParameterizedType pt = (ParameterizedType) field.getGenericType();
                                Type[] types = pt.getActualTypeArguments();
                                if (types.length > 1) {
                                    if (types[1] == String.class) {
                                        // String's class loader is passed here because the values
                                        // are Strings; the key type is not checked on either side.
                                        field.set(obj, source.readHashMap(String.class.getClassLoader()));
                                    } else if (((Class<?>) types[1]).newInstance() instanceof Parcelable) {
                                        field.set(obj, source.readHashMap(((Class<?>) types[1]).getClassLoader()));
                                    }
                                }
                            } else if (fieldType == ArrayList.class) {
                                ParameterizedType pt = (ParameterizedType) field.getGenericType();
                                Type[] types = pt.getActualTypeArguments();
                                if (types.length > 0) {
                                    if (types[0] == String.class) {
                                        field.set(obj, source.createStringArrayList());
                                    } else if (((Class<?>) types[0]).newInstance() instanceof Parcelable) {
                                        Parcelable.Creator<?> CREATOR = (Parcelable.Creator<?>) ((Class<?>) types[0])
                                                .getField("CREATOR").get(null);
                                        // getField finds only a public CREATOR, and get(null)
                                        // reads it as a static field.
                                        field.set(obj, source.createTypedArrayList(CREATOR));
                                    }
                                }
                            } else {
                                // Mirrors the writer's last branch; the field type's class loader
                                // resolves the class name that writeParcelable recorded.
                                if (instanceofParcelable(field)) {
                                    field.set(obj, source.readParcelable(fieldType.getClassLoader()));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // May be null if construction failed, or only partly filled if some fields were
                // skipped.
                return obj;
            }

            @Override
            public T[] newArray(int size) {
                // Builds a real array of clazz through reflection, because Java cannot create a
                // generic T[] directly.
                return (T[]) Array.newInstance(clazz, size);
            }
        };
    }

    /**
     * 是否Parcelable的实现类
     */
    private static boolean instanceofParcelable(Field field) {
        // getInterfaces returns only the interfaces the type itself declares. A subclass of a
        // Parcelable class, or a field typed as Parcelable itself, is therefore not accepted.
        Class<?>[] interfaces = field.getType().getInterfaces();
        if (interfaces != null) {
            for (int i = 0; i < interfaces.length; i++) {
                if (interfaces[i] == Parcelable.class) {
                    return true;
                }
            }
        }
        return false;
    }
}
