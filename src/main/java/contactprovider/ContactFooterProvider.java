package contactprovider;

/**
 * A company-contact row (item type 4) of the dial-pad search, found on the PBX.
 */
public class ContactFooterProvider extends ContactItemProvider {

    public ContactFooterProvider(int mode) {
        super(mode);
    }

    @Override
    public int getItemViewType() {
        return 4;
    }
}
