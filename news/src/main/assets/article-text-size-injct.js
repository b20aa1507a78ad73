/* Injected into e-newspaper article popups: applies the saved text size ([[FONTSIZE]], e.g. "18px") and lets the
   page ask the app to store a larger or smaller size through the "Android" bridge. */
(function () {
  var size = "[[FONTSIZE]]";
  if (size) { document.body.style.fontSize = size; }
  function current() { return parseInt(window.getComputedStyle(document.body).fontSize, 10) || 16; }
  window.setFontSizeTo = function (value) { if (value) { document.body.style.fontSize = value; } };
  window.increaseTextSize = function () {
    var next = Math.min(current() + 2, 32) + "px";
    document.body.style.fontSize = next;
    if (window.Android) { Android.increaseTextSize(next); }
  };
  window.decreaseTextSize = function () {
    var next = Math.max(current() - 2, 10) + "px";
    document.body.style.fontSize = next;
    if (window.Android) { Android.decreaseTextSize(next); }
  };
})();
