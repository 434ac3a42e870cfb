package app.core;

import net.peltalor.mdebugger.R;

/**
 * The themes the nfscheme activities use, named after their R.style entries.
 */
public final class ThemeIds {

    public static final int BottomSheetDialogTheme = R.style.BottomSheetDialogTheme;
}
