/*
 * Value holder that pairs a regex with a color string and is compared and hashed by both fields.
 */
package app.syntax;

import kotlin.jvm.internal.Intrinsics;

public final class SyntaxHighlightRule {

    public SyntaxHighlightRule(String regex, String color) {
        this.regex = regex;
        this.color = color;
    }

    public String regex;

    public String color;

    public boolean equals(Object obj) {
        // Null fields compare equal to null through Intrinsics.areEqual, so two rules with a null
        // regex and a null color are equal.
        if (!(this == obj || obj instanceof SyntaxHighlightRule) || !Intrinsics.areEqual(this.regex, ((SyntaxHighlightRule) obj).regex) || !Intrinsics.areEqual(this.color, ((SyntaxHighlightRule) obj).color)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int regexHash;
        String regexValue = this.regex;
        int colorHash = 0;
        if (regexValue != null) {
            regexHash = regexValue.hashCode();
        } else {
            regexHash = 0;
        }
        // Combines the hashes as regexHash * 31 + colorHash, with null counting as 0; a rule with
        // both fields null hashes to 0.
        int result = regexHash * 31;
        String colorValue = this.color;
        if (colorValue != null) {
            colorHash = colorValue.hashCode();
        }
        return result + colorHash;
    }

    public String toString() {
        return "SyntaxHighlightRule(regex=" + this.regex + ", color=" + this.color + ")";
    }

}
