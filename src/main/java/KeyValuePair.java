/**
 * Pairs a key with a value, both set in the constructor and returned by getters.
 */
class KeyValuePair {

    KeyValuePair(String key, String val) {
        key_ = key;
        value_ = val;
    }

    String getKey() {
        return key_;
    }

    String getValue() {
        return value_;
    }

    String key_;
    String value_;

}
