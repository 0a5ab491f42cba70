// Stand-in for Gensee's document view type (com.gensee.pdu.IGSDocView).
package com.gensee.pdu;

public interface IGSDocView {
}
