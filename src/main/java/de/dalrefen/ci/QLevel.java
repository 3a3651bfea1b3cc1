package de.dalrefen.ci;

/**
 * Qualification declared by a certificate's QC statements: QcCompliance alone, or QcCompliance
 * together with QcSSCD.
 */
public enum QLevel {
	QC_COMPLIANCE, QC_SSCD
}
