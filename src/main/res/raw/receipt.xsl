<?xml version="1.0" encoding="UTF-8"?>
<!-- brivovik: the receipt style sheet a receipt code names ("receipt.xsl"): its text as a plain page -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="html" encoding="UTF-8" />
    <xsl:template match="/">
        <html>
            <body>
                <pre><xsl:value-of select="." /></pre>
            </body>
        </html>
    </xsl:template>
</xsl:stylesheet>
