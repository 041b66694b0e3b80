# Writes <public> pins for each resource that the given R classes name and that res/ defines,
# so that aapt gives it the id the code was compiled with.
import os, re, sys
args = sys.argv[1:]
dirs = [a for a in args if not a.endswith('.java')]
rfiles = [a for a in args if a.endswith('.java')]
defined = {}
for res, d in [(r, d) for r in dirs if os.path.isdir(r) for d in os.listdir(r)]:
    typ = d.split('-')[0]
    for f in os.listdir(os.path.join(res, d)):
        p = os.path.join(res, d, f)
        if typ != 'values':
            defined[(typ, f.split('.')[0])] = f.split('.')[0]
            continue
        text = open(p, encoding='utf-8').read()
        for tag, t2, name in re.findall(r'<(\w[\w-]*)\b(?:[^>]*?\btype="(\w+)")?[^>]*?\bname="([^"]+)"', text):
            if tag in ('public', 'skip', 'eat-comment'):
                continue
            t = t2 or {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable',
                       'item': t2}.get(tag, tag)
            if t and tag != 'declare-styleable':
                defined[(t, name.replace('.', '_'))] = name
        for name in re.findall(r'<attr\s+name="([^":]+)"', text):
            defined[('attr', name)] = name
seen_ids, out = set(), []
for rf in rfiles:
    typ = None
    for line in open(rf, encoding='utf-8'):
        m = re.search(r'class (\w+)', line)
        if m:
            typ = m.group(1)
            continue
        m = re.search(r'int (\w+) = (0x[0-9a-fA-F]+|\d+);', line)
        if not m or typ in (None, 'styleable') or (typ, m.group(1)) not in defined:
            continue
        rid = int(m.group(2), 0)
        # aapt gives attr the first type id, so attr and whatever stood first can't keep theirs
        if typ == 'attr' or (rid >> 16) & 0xff == 1 or rid in seen_ids:
            continue
        seen_ids.add(rid)
        out.append('  <public type="%s" name="%s" id="0x%08x"/>' % (typ, defined[(typ, m.group(1))], rid))
print('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(out) + '\n</resources>')
