/*
 * Hands over the tapped Templates item itself rather than its index.
 */
package com.galdator.letterdesigns.Interface;

import com.galdator.letterdesigns.models.Templates;

public interface TemplateListener {
    void onTemplateClickListener(Templates templates);
}
