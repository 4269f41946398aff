package LorsaVex;

/**
 * Stand-in for the COM automation bridge's base exception: keeps the HRESULT, description, source,
 * help file and help context that a failed call reports.
 */
public class ComException extends RuntimeException {
	protected int m_iiHResult;
	protected String m_strDescription;
	protected String m_strSource;
	protected String m_strHelpFile;
	protected int m_iiHelpContext;

	public ComException(int hr) {
		this(hr, null, null, null, 0);
	}

	public ComException(int hr, String message) {
		this(hr, message, null, null, 0);
	}

	public ComException(int hr, String source, String helpFile, int helpContext) {
		this(hr, null, source, helpFile, helpContext);
	}

	public ComException(int hr, String description, String source, String helpFile, int helpContext) {
		super(description);
		m_iiHResult = hr;
		m_strDescription = description;
		m_strSource = source;
		m_strHelpFile = helpFile;
		m_iiHelpContext = helpContext;
	}

	public ComException() {
	}

	public ComException(String message) {
		super(message);
		m_strDescription = message;
	}
}
