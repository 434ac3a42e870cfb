/*
 * Returns the substring of the stored sequence covered by an inclusive IntRange, so 0..1 of
 * "hello" gives "he"; the end index must lie inside the sequence.
 */
package g.t;

public final class j_2 extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function1<kotlin.ranges.IntRange, String> {

    @Override
    public String invoke(kotlin.ranges.IntRange range) {
        String substring;
        kotlin.ranges.IntRange indexRange = range;
        substring = kotlin.text.StringsKt.substring(this.e, indexRange);
        return substring;
    }

    public final CharSequence e;

    public j_2(CharSequence charSequence) {
        super(1);
        this.e = charSequence;
    }

}
