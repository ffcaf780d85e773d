package net.talmetec;

/**
 * How one range of the expression was parsed: a value (types 0 and 10) or an operator type with
 * the index it splits at (-1 when it has none).
 */
public class CacheEntry {
    public int type;
    public Complex value;
    public int operatorIndex;

    public CacheEntry(int type, Complex value, int operatorIndex) {
        this.type = type;
        this.value = value;
        this.operatorIndex = operatorIndex;
    }
}
