var header = document.getElementById("mstTopHeader");
if (header != null) { header.style.display = "none"; }
if (typeof GSI_JS_BRIDGE != "undefined" && GSI_JS_BRIDGE != null) { GSI_JS_BRIDGE.scriptLoaded(); }
