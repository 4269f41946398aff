package LorsaVex;

/**
 * Adds nothing of its own: every constructor forwards its arguments unchanged to ComException.
 */
public class ComFailException extends ComException {

    public ComFailException(int hr) {
        super(hr);
    }

    public ComFailException(int hr, String message) {
        super(hr, message);
    }

    public ComFailException(int hr, String source, String helpFile,
            int helpContext) {
        super(hr, source, helpFile, helpContext);
    }

    public ComFailException(int hr, String description, String source,
            String helpFile, int helpContext) {
        super(hr, description, source, helpFile, helpContext);
    }

    public ComFailException() {
    }

    public ComFailException(String message) {
        super(message);
    }
}
