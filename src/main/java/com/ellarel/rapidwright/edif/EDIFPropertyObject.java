/*
 * Base for named netlist objects; it keeps the name and a typed property map that is created only
 * when needed and holds entries in insertion order. Every addProperty overload turns its value
 * into text plus an EDIFValueType and ends in the map-based overload, the only place the map is
 * created. Reads go through getProperty and getPropertiesMap, which treat a missing map as empty,
 * so callers never get null from them.
 */
package com.ellarel.rapidwright.edif;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named netlist object that may carry typed properties: cells, cell instances, nets and
 * ports. The property map is only created when the first property is added.
 */
abstract class EDIFPropertyObject {

    /** The name of this object */
    String name;

    /** Properties by name in insertion order, null while there are none */
    private Map<String, EDIFPropertyValue> properties;

    EDIFPropertyObject(String name) {
        this.name = name;
    }

    /**
     * Gets the name of this object.
     * @return The name.
     */
    public String getName() {
        return name;
    }

    /**
     * Adds (or replaces) a property.
     * @param key Name of the property.
     * @param value The value.
     * @return The value previously stored under the name, or null.
     */
    public EDIFPropertyValue addProperty(String key, EDIFPropertyValue value) {
        // The map is created on first use, so objects without properties hold no map. The
        // LinkedHashMap keeps properties in the order they were added, and getPropertiesMap and
        // createDuplicatePropertiesMap keep that order.
        if (properties == null) {
            properties = new LinkedHashMap<>();
        }
        return properties.put(key, value);
    }

    /**
     * Adds (or replaces) a property of the given type.
     * @param key Name of the property.
     * @param value The value as text.
     * @param type The type of the value.
     * @return The value previously stored under the name, or null.
     */
    public EDIFPropertyValue addProperty(String key, String value, EDIFValueType type) {
        return addProperty(key, new EDIFPropertyValue(value, type));
    }

    /**
     * Adds (or replaces) a string property.
     * @param key Name of the property.
     * @param value The string value.
     * @return The value previously stored under the name, or null.
     */
    public EDIFPropertyValue addProperty(String key, String value) {
        return addProperty(key, value, EDIFValueType.STRING);
    }

    /**
     * Adds (or replaces) a boolean property.
     * @param key Name of the property.
     * @param value The boolean value.
     * @return The value previously stored under the name, or null.
     */
    public EDIFPropertyValue addProperty(String key, boolean value) {
        // Booleans are stored as the text "true" or "false".
        return addProperty(key, Boolean.toString(value), EDIFValueType.BOOLEAN);
    }

    /**
     * Adds (or replaces) an integer property.
     * @param key Name of the property.
     * @param value The integer value.
     * @return The value previously stored under the name, or null.
     */
    public EDIFPropertyValue addProperty(String key, int value) {
        // Integer.toString writes decimal text, so -5 is stored as "-5".
        return addProperty(key, Integer.toString(value), EDIFValueType.INTEGER);
    }

    /**
     * Gets a property.
     * @param key Name of the property.
     * @return The value, or null if there is no such property.
     */
    public EDIFPropertyValue getProperty(String key) {
        return properties == null ? null : properties.get(key);
    }

    /**
     * Gets the properties of this object. With no properties an empty, unmodifiable map is
     * returned.
     * @return The map of properties by name.
     */
    public Map<String, EDIFPropertyValue> getPropertiesMap() {
        // When properties exist, the live map is returned, so changes made through it change this
        // object. Only the empty map returned when there are no properties is unmodifiable.
        return properties == null ? Collections.emptyMap() : properties;
    }

    /**
     * Replaces the properties of this object with the given map (used as is, not copied).
     * @param properties The new map of properties, may be null for none.
     */
    public void setPropertiesMap(Map<String, EDIFPropertyValue> properties) {
        // Passing null returns the object to having no properties; the next addProperty then
        // creates a new map.
        this.properties = properties;
    }

    /**
     * Creates a copy of the property map of this object.
     * @return A new map holding the same properties, or null if this object has none.
     */
    public Map<String, EDIFPropertyValue> createDuplicatePropertiesMap() {
        // The copy is a new map, but its entries are the same EDIFPropertyValue objects, whose
        // fields are final.
        return properties == null ? null : new LinkedHashMap<>(properties);
    }

    @Override
    public String toString() {
        return name;
    }
}
