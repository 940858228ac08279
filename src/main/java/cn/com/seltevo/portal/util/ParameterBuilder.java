/*
 * Builds a multi-valued parameter map from each key to a String array, where repeated keys append
 * values instead of replacing them; build returns a read-only view. The map passed to create(Map)
 * is kept and written to directly, not copied.
 */
package cn.com.seltevo.portal.util;

import cn.com.seltevo.portal.Asserts;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ParameterBuilder {

    private Map<String, String[]> parameters;

    private ParameterBuilder() {
        this(new HashMap<String, String[]>());
    }

    private ParameterBuilder(Map<String, String[]> parameters) {
        this.parameters = parameters;
    }

    public static ParameterBuilder create() {
        return new ParameterBuilder();
    }

    public static ParameterBuilder create(Map<String, String[]> parameters) {
        return new ParameterBuilder(parameters);
    }

    /**
     * For example, setParameter("a","1") then setParameter("a","2") leaves a mapped to ["1","2"].
     * Each append copies the array into a new one that is one element longer.
     */
    public ParameterBuilder setParameter(String key, String value) {
        Asserts.notNull(key);
        Asserts.notNull(value);


        if (!parameters.containsKey(key)) {
            parameters.put(key, new String[]{value});
        } else {
            String[] v = parameters.get(key);
            String[] newValue = Arrays.copyOf(v, v.length + 1);
            newValue[v.length] = value;
            parameters.put(key, newValue);
        }

        return this;
    }


    /**
     * The first call for a key stores the given array itself. Later calls append copies, so
     * existing ["1"] plus ["2","3"] gives ["1","2","3"].
     */
    public ParameterBuilder setParameter(String key, String[] value) {
        if (!parameters.containsKey(key)) {
            parameters.put(key, value);
        } else {
            String[] v = parameters.get(key);
            String[] newValue = Arrays.copyOf(v, v.length + value.length);

            System.arraycopy(value, 0, newValue, v.length, value.length);
            parameters.put(key, newValue);
        }
        return this;
    }


    /**
     * A view over the live map: later setParameter calls on this builder show through it, and the
     * arrays inside can still be changed.
     */
    public Map<String, String[]> build() {
        return Collections.unmodifiableMap(parameters);
    }


}
