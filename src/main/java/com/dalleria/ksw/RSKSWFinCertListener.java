package com.dalleria.ksw;

/**
 * Results of the financial-certificate web flow.
 */
public interface RSKSWFinCertListener {
	void successInit();

	void successSign();

	void successMyDataSign();

	void successGetCertFromSign();

	void successGetCertInfo();

	void successRegSimpleKeyToken();

	void fail(RSKSWException error);
}
