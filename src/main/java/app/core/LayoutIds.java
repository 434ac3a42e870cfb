package app.core;

import net.peltalor.mdebugger.R;

/**
 * The layouts of the nfscheme activities (DimActivity, NfcActivity), named after their R.layout
 * entries.
 */
public final class LayoutIds {

    public static final int dim_layout = R.layout.dim_layout;

    public static final int nfc_layout = R.layout.nfc_layout;

    public static final int dlg_nfc = R.layout.dlg_nfc;
}
