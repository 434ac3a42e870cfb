/*
 * Finds the earliest occurrence of any of several strings in a character sequence, starting from a
 * given index, and returns its position and length, or null when none occurs. The list and the
 * ignore-case flag are fixed at construction. Invoke first finds a (position, matched string) pair
 * and then turns it into (position, match length). Case-insensitive or multi-string searches try
 * every candidate at each position, while a single case-sensitive string uses one indexOf call.
 */
package g.t;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class h_2 extends kotlin.jvm.internal.Lambda<kotlin.Pair<Integer, Integer>> implements kotlin.jvm.functions.Function2<CharSequence, Integer, kotlin.Pair<Integer, Integer>> {

    @Override
    public kotlin.Pair<Integer, Integer> invoke(CharSequence input, Integer startIndex) {
        kotlin.Pair result;
        CharSequence charSequence = (CharSequence) input;
        int intValue = ((Number) startIndex).intValue();
        List strings = this.e;
        boolean ignoreCase = this.f;
        l1:
        {
            // Case-insensitive or multi-string searches scan position by position; a single
            // case-sensitive string goes to one StringsKt.indexOf call below.
            if (ignoreCase || strings.size() != 1) {
                // A negative start is clamped to 0, and the range runs up to the length inclusive,
                // one past the last character, so a candidate can still be tried at the very end.
                kotlin.ranges.IntProgression indices = new kotlin.ranges.IntRange(intValue < 0 ? 0 : intValue, charSequence.length());
                if (charSequence instanceof String) {
                    int index = indices.getFirst();
                    int last = indices.getLast();
                    int step = indices.getStep();
                    if (step >= 0 ? index <= last : index >= last) {
                        while (true) {
                            // Candidates are tried in list order at each position, so the earliest
                            // position wins and ties go to the first listed string: for "ab" with
                            // ["a","ab"] from 0, position 0 matches "a" first, giving length 1.
                            Iterator iterator = strings.iterator();
                            Object found;
                            String candidate;
                            do {
                                if (!iterator.hasNext()) {
                                    found = null;
                                    break;
                                }
                                found = iterator.next();
                                candidate = (String) found;
                            } while (!kotlin.text.StringsKt.regionMatches(candidate, 0, (String) charSequence, index, candidate.length(), ignoreCase));
                            // found is null only when the iterator ran out, meaning no candidate
                            // matched at this index.
                            String match = (String) found;
                            if (match != null) {
                                Integer position = index;
                                result = new kotlin.Pair<Integer, String>(position, match);
                                break l1;
                            }
                            // The loop stops after the last index if nothing matched, leaving the
                            // result null.
                            if (index == last) {
                                break;
                            }
                            index += step;
                        }
                        result = null;
                    } else {
                        result = null;
                    }
                } else {
                    // Same scan as the String branch, but using the CharSequence form of regionMatches.
                    int index = indices.getFirst();
                    int last = indices.getLast();
                    int step = indices.getStep();
                    if (step >= 0 ? index <= last : index >= last) {
                        while (true) {
                            Iterator iterator = strings.iterator();
                            Object found;
                            String candidate;
                            do {
                                if (!iterator.hasNext()) {
                                    found = null;
                                    break;
                                }
                                found = iterator.next();
                                candidate = (String) found;
                            } while (!kotlin.text.StringsKt.regionMatches(candidate, 0, charSequence, index, candidate.length(), ignoreCase));
                            String match = (String) found;
                            if (match != null) {
                                Integer position = index;
                                result = new kotlin.Pair<Integer, String>(position, match);
                                break l1;
                            }
                            if (index == last) {
                                break;
                            }
                            index += step;
                        }
                        result = null;
                    } else {
                        result = null;
                    }
                }
            } else {
                // Reached only with exactly one string, so these size checks, which mirror
                // single(), cannot fail here.
                int size = strings.size();
                if (size == 0) {
                    throw new NoSuchElementException("List is empty.");
                } else if (size != 1) {
                    throw new IllegalArgumentException("List has more than one element.");
                } else {
                    String str = (String) strings.get(0);
                    // A case-sensitive search from the start index; for example, "ab" in "cabab"
                    // from index 2 gives 3.
                    int indexOf = kotlin.text.StringsKt.indexOf(charSequence, str, intValue, false);
                    if (indexOf >= 0) {
                        Integer position = indexOf;
                        result = new kotlin.Pair<Integer, String>(position, str);
                    } else {
                        result = null;
                    }
                }
            }
        }
        // Both branches produce (position, matched string) and only the match's length is kept, so
        // "ab" found at 3 returns (3, 2).
        if (result != null) {
            Integer start = (Integer) result.getFirst();
            Integer length = ((String) result.getSecond()).length();
            return new kotlin.Pair<>(start, length);
        }
        return null;
    }

    /**
     * The strings to search for, read as Strings through the casts above.
     */
    public final List e;

    /**
     * Whether matching ignores case; when true, even a single string takes the scanning branch.
     */
    public final boolean f;

    public h_2(List list, boolean ignoreCase) {
        super(2);
        this.e = list;
        this.f = ignoreCase;
    }

}
