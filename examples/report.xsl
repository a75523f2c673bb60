<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
    <xsl:output method="html"/>
    <xsl:variable name="name" select="normalize-space(/*/text())"/>
    <xsl:template match="/">
        <html>
            <head><title><xsl:value-of select="$name"/></title></head>
            <body>
                <h1><xsl:value-of select="$name"/></h1>
                <xsl:for-each select="/*/Graphics/*[@id != '0' and (@type = 'bar' or @type = 'pie')]">
                    <h2><xsl:value-of select="@title"/></h2>
                    <img src="{$name}_{@id}.png" alt="{@title}"/>
                </xsl:for-each>
            </body>
        </html>
    </xsl:template>
</xsl:stylesheet>
